/* Plain stand-in for camera-camera2-pipe's session factory by index (library code MasterKeyConfig's kind 3 provides). */
package unnamed;

public class IndexedSessionFactory {
    public IndexedSessionFactory(ThreadConfig threads, GraphState state, DeviceSpec spec, int index) {}
}
