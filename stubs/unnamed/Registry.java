/* Plain stand-in for camera-camera2-pipe-integration's request registry (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Registry {
}
