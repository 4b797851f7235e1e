/* Plain stand-in for CameraX's CameraCaptureResult (library code FallbackMediaInfo implements). */
package unnamed;

public interface CameraCaptureResult {
    TagBundle getTagBundle();

    int getChannelCount();

    long getTimestamp();

    AfState getAfState();

    AeState getAeState();

    AwbState getAwbState();
}
