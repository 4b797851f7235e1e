/* Stand-in for CameraX's MeteringPointFactory (not served by a reachable registry): turns a point of a view of the given size into a point of the camera's view. */
package unnamed;

public final class MeteringPointFactory {
    private final float width;
    private final float height;

    public MeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x / width, y / height);
    }
}
