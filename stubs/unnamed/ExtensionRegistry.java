/* Plain stand-in for camera-camera2-pipe's extension registry (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class ExtensionRegistry {
}
