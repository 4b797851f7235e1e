/* Stand-in for CameraX's ImageAnalysisConfig (not served by a reachable registry). The camera here keeps only the latest frame (backpressure strategy 0) whatever is set. */
package unnamed;

public final class AnalysisConfig implements OptionKeys {
    public static final String OPTION_BACKPRESSURE_STRATEGY = "camerax.core.imageAnalysis.backpressureStrategy";
    final ConfigFactory config;

    public AnalysisConfig(ConfigFactory config) {
        this.config = config;
    }
}
