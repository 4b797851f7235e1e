/* Plain stand-in for CameraX's CameraCaptureResult (library code FallbackMediaInfo implements). */
package unnamed;

public interface MediaInfo {
    Timeline getTimeline();

    int getChannelCount();

    long getTimestamp();

    Quality getQuality();

    Layout getLayout();

    Origin getOrigin();
}
