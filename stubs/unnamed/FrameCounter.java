/* Plain stand-in for camera-camera2-pipe's frame counter (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class FrameCounter {
}
