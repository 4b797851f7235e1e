/* Stand-in for CameraX's Camera2CameraControlImpl (not served by a reachable registry): torch, focus and zoom of the back camera; zoom crops what it sees, up to MAX_ZOOM_RATIO. */
package unnamed;

public final class Camera2CameraControlImpl implements CameraControl {
    static final float MAX_ZOOM_RATIO = 4f;
    private volatile boolean torch;
    private volatile float linearZoom;
    private volatile FocusMeteringAction focusAction;

    @Override
    public void enableTorch(boolean torch) {
        this.torch = torch;
    }

    /** 0 is no zoom, 1 the longest; in between the width seen shrinks evenly. */
    @Override
    public void setLinearZoom(float linearZoom) {
        if (linearZoom >= 0f && linearZoom <= 1f) {
            this.linearZoom = linearZoom;
        }
    }

    @Override
    public void startFocusAndMetering(FocusMeteringAction action) {
        focusAction = action;
    }

    @Override
    public void cancelFocusAndMetering() {
        focusAction = null;
    }

    float zoomRatio() {
        return 1f / (1f - linearZoom * (1f - 1f / MAX_ZOOM_RATIO));
    }
}
