/* Plain stand-in for camera-camera2-pipe's request queue (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class RequestQueue {
}
