/* Plain stand-in for camera-camera2-pipe's usage tracker (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

public class UsageTracker {
}
