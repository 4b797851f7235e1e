/* Plain stand-in for camera-camera2-pipe-integration's camera device information (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public interface DeviceInfo {
    Object source();
}
