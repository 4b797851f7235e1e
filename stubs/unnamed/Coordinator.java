/* Plain stand-in for camera-camera2-pipe-integration's use-case coordinator (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Coordinator {
    public Coordinator(Repository repository, UseCaseConfig config, EventRegistry events, Connector connector,
            Tracker tracker, Service service, QuirkSettings quirks, Timeout timeout, Characteristics characteristics,
            ReadyState ready, Owner owner) {}
}
