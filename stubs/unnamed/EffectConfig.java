/* Plain stand-in for camera-camera2-pipe's effect configuration (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

public class EffectConfig {
}
