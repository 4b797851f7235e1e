/* Plain stand-in for camera-camera2-pipe-integration's control connector (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Connector {
}
