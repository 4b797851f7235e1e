/* Plain stand-in for camera-camera2-pipe-integration's metering-region transform (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class RegionTransform {
}
