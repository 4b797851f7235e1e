/* Plain stand-in for CameraX's AE state of a capture result (library code FallbackMediaInfo uses). */
package unnamed;

public enum AeState {
    UNKNOWN
}
