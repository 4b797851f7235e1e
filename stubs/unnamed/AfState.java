/* Plain stand-in for CameraX's AF state of a capture result (library code FallbackMediaInfo uses). */
package unnamed;

public enum AfState {
    UNKNOWN
}
