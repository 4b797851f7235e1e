/* Plain stand-in for camera-camera2-pipe-integration's use-case flags (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Flags {
}
