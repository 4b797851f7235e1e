/* Plain stand-in for camera-camera2-pipe-integration's request dispatcher (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class Dispatcher {
}
