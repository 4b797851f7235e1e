/* Plain stand-in for camera-camera2-pipe-integration's preset AE-mode policy and region transform (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public final class Presets {
    public static final AeModePolicy aeModePolicy = new AeModePolicy();
    public static final RegionTransform regionTransform = new RegionTransform();
}
