/* Plain stand-in for camera-camera2-pipe's clock converter (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class ClockSync {
}
