/* Plain stand-in for camera-camera2-pipe's capture-session factory (library code MasterKeyConfig's kind 3 provides). */
package unnamed;

public interface SessionFactory {
}
