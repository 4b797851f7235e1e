/* Stand-in for CameraX's Preview (not served by a reachable registry). The camera here draws no frames: rendering a live preview is left out. */
package unnamed;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where the preview's frames would be drawn. */
    public interface SurfaceProvider {
    }
}
