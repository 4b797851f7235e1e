/* Plain stand-in for camera-camera2-pipe-integration's camera event registry (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class EventRegistry {
}
