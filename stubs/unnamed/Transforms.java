/* Plain stand-in for camera-camera2-pipe-integration's horizontal-flip region transform (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public final class Transforms {
    public static final RegionTransform horizontalFlip = new RegionTransform();
}
