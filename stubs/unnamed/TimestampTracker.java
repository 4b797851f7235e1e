/* Plain stand-in for camera-camera2-pipe's timestamp tracker (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class TimestampTracker {
    public TimestampTracker(GraphState state, FrameCounter frames) {}
}
