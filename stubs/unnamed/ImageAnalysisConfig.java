/* Stand-in for CameraX's ImageAnalysisConfig (not served by a reachable registry). The camera here keeps only the latest frame (backpressure strategy 0) whatever is set. */
package unnamed;

public final class ImageAnalysisConfig implements ImageOutputConfig {
    public static final String OPTION_BACKPRESSURE_STRATEGY = "camerax.core.imageAnalysis.backpressureStrategy";
    final OptionsBundle config;

    public ImageAnalysisConfig(OptionsBundle config) {
        this.config = config;
    }
}
