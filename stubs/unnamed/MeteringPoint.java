/* Stand-in for CameraX's MeteringPoint (not served by a reachable registry): a point of the camera's view, 0..1 across and down. */
package unnamed;

public final class MeteringPoint {
    final float x;
    final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
