/* Stand-in for CameraX's ImageCaptureException (not served by a reachable registry). */
package unnamed;

public final class ImageCaptureException extends Exception {

    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
