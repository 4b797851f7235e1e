/* Plain stand-in for camera-camera2-pipe's graph settings (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class Settings {
}
