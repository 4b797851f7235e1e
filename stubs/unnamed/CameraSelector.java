/* Stand-in for CameraX's CameraSelector (not served by a reachable registry): the device has one camera, at its back. */
package unnamed;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();
}
