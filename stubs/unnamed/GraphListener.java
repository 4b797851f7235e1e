/* Plain stand-in for camera-camera2-pipe's graph listener (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

public interface GraphListener {
}
