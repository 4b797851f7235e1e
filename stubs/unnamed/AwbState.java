/* Plain stand-in for CameraX's AWB state of a capture result (library code FallbackMediaInfo uses). */
package unnamed;

public enum AwbState {
    UNKNOWN
}
