/* Plain stand-in for CameraX's TagBundle (library code FallbackMediaInfo holds). */
package unnamed;

public class TagBundle {
}
