/* Stand-in for CameraX's CameraControl (not served by a reachable registry). */
package unnamed;

public interface CameraControl {
    void enableTorch(boolean torch);

    void setLinearZoom(float linearZoom);

    void startFocusAndMetering(FocusMeteringAction action);

    void cancelFocusAndMetering();
}
