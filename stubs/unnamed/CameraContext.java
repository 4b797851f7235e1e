/* Plain stand-in for camera-pipe's camera context (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public class CameraContext {
    public Object spec, streamConfig;
}
