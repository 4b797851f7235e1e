/* Stand-in for CameraX's ImageCaptureException (not served by a reachable registry). */
package unnamed;

public final class PhotoCaptureException extends Exception {

    public PhotoCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
