/* Plain stand-in for camera-camera2-pipe's event buffer (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

public class EventBuffer {
}
