/* Plain stand-in for camera-camera2-pipe's lens selection (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

public class Lens {
    public Object selection;
}
