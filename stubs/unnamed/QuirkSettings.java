/* Plain stand-in for camera-camera2-pipe-integration's camera quirks (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class QuirkSettings {
    private final Quirks quirks = new Quirks();

    public QuirkSettings(CameraGateway gateway, Characteristics characteristics) {}

    public Quirks getQuirks() {
        return quirks;
    }
}
