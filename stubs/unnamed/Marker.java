/* Plain stand-in for camera-camera2-pipe-integration's marker control (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Marker {
}
