/* Stand-in for CameraX's ImageProxy (not served by a reachable registry): one analysis frame in YUV_420_888, of which the camera fills the Y plane (nothing reads the colour planes). Closing it hands it back to the camera. */
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public final class ImageProxy implements AutoCloseable {
    private final int width;
    private final int height;
    private final PlaneProxy[] planes;
    final CountDownLatch closed = new CountDownLatch(1);

    ImageProxy(int width, int height, byte[] y, int rowStride) {
        this.width = width;
        this.height = height;
        this.planes = new PlaneProxy[] {new PlaneProxy(ByteBuffer.wrap(y).asReadOnlyBuffer(), rowStride)};
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public PlaneProxy[] getPlanes() {
        return planes;
    }

    /** The back camera's frames come upright. */
    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    @Override
    public void close() {
        closed.countDown();
    }

    public static final class PlaneProxy {
        private final ByteBuffer buffer;
        private final int rowStride;

        PlaneProxy(ByteBuffer buffer, int rowStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getRowStride() {
            return rowStride;
        }
    }

    public interface ImageInfo {
        int getRotationDegrees();
    }
}
