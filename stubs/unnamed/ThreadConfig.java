/* Plain stand-in for camera-camera2-pipe's camera threads (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class ThreadConfig {
    public Object context;
}
