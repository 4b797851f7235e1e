/* Plain stand-in for camera-camera2-pipe's graph state listener (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

public class GraphStateListener {
}
