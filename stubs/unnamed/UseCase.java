/* Stand-in for CameraX's UseCase (not served by a reachable registry): what is bound to a camera. */
package unnamed;

public abstract class UseCase {
    volatile Camera camera;

    void bind(Camera camera) {
        this.camera = camera;
    }
}
