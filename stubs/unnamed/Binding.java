/* Plain stand-in for camera-camera2-pipe-integration's torch control (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Binding {
    public Binding(Repository repository, ZoomControl zoom, ImageSession session, Cue cue, EntryFactory entries) {}
}
