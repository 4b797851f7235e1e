/* Stand-in for CameraX's CameraSelector (not served by a reachable registry): the device has one camera, at its back. */
package unnamed;

public final class CameraSelectors {
    public static final CameraSelectors DEFAULT_BACK_CAMERA = new CameraSelectors();
}
