/* Plain stand-in for camera-camera2-pipe's extension-session factory (library code MasterKeyConfig's kind 3 provides). */
package unnamed;

public class ExtensionSessionFactory implements SessionFactory {
    public ExtensionSessionFactory(ThreadConfig threads, DeviceSpec spec, GraphState state,
            ExtensionRegistry extensions, RequestQueue queue) {}
}
