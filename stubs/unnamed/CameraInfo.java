/* Plain stand-in for camera-camera2-pipe-integration's camera info (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class CameraInfo {
}
