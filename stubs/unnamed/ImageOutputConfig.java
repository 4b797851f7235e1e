/* Stand-in for CameraX's ImageOutputConfig (not served by a reachable registry): the camera here has one output size, its image's, so the target resolution is a wish. */
package unnamed;

public interface ImageOutputConfig {
    String OPTION_TARGET_RESOLUTION = "camerax.core.imageOutput.targetResolution";

    /** No two options this stand-in takes can conflict (it has no aspect ratio or resolution selector). */
    static void validateConfig(ImageOutputConfig config) {
    }
}
