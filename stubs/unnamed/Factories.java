/* Plain stand-in for camera-camera2-pipe-integration's camera metadata factories (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class Factories {
    public static Factories create(Object source, String cameraId) {
        return new Factories();
    }
}
