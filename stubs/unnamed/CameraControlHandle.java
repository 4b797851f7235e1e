/* Stand-in for CameraX's CameraControl (not served by a reachable registry). */
package unnamed;

public interface CameraControlHandle {
    void enableTorch(boolean torch);

    void setLinearZoom(float linearZoom);

    void startFocusAndMetering(CinInfo action);

    void cancelFocusAndMetering();
}
