/* Stand-in for CameraX's ImageAnalysis (not served by a reachable registry): while bound, the camera hands its analyzer one frame at a time on the analyzer's executor, the next once the last is closed (keep only latest), at most 30 a second. */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class ImageAnalysis extends UseCase {
    private volatile Executor executor;
    private volatile Analyzer analyzer;

    public ImageAnalysis(ImageAnalysisConfig config) {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    void bind(Camera camera) {
        super.bind(camera);
        Thread frames = new Thread(() -> deliverFrames(camera), "camera-analysis");
        frames.setDaemon(true);
        frames.start();
    }

    private void deliverFrames(Camera camera) {
        try {
            while (this.camera == camera && camera.isOpen()) {
                Analyzer target = analyzer;
                if (target != null) {
                    ImageProxy frame = CameraSensor.frame(camera.view());
                    executor.execute(() -> target.analyze(frame));
                    while (!frame.closed.await(100, TimeUnit.MILLISECONDS)) {
                        if (!camera.isOpen()) {
                            return;
                        }
                    }
                }
                Thread.sleep(33);
            }
        } catch (InterruptedException | RejectedExecutionException e) {
            // The activity closed its executor: no more frames.
        }
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    /** The options an ImageAnalysis is built with. */
    public static final class Builder {
        private final MutableOptionsBundle mutableConfig = new MutableOptionsBundle();

        public MutableOptionsBundle getMutableConfig() {
            return mutableConfig;
        }
    }
}
