/* Plain stand-in for camera-camera2-pipe's time source (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class TimeSource {
}
