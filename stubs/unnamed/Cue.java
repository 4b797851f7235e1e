/* Plain stand-in for camera-camera2-pipe-integration's focus-metering control (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Cue {
    public Cue(Repository repository, ZoomControl zoom, ImageSession session) {}
}
