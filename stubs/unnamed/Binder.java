/* Plain stand-in for camera-camera2-pipe-integration's use-case camera binder (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class Binder {
}
