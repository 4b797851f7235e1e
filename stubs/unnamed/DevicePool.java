/* Plain stand-in for camera-camera2-pipe's camera device pool (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class DevicePool {
}
