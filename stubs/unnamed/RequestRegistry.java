/* Plain stand-in for camera-camera2-pipe's request registry (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class RequestRegistry {
}
