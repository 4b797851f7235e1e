/* Plain stand-in for camera-camera2-pipe-integration's request policy (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Policy {
    public Policy(Registry registry, ImageSession session, Flags flags) {}
}
