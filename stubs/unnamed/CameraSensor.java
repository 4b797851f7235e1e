/* Device stand-in: the handheld's back camera. The scene it sees is the image file that -Dqdat.camera names (an even grey 1280x720 scene without it); it gives that scene cropped to its zoom, as Y planes for analysis and as JPEG stills. */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class CameraSensor {
    private final BufferedImage scene;

    private CameraSensor(BufferedImage scene) {
        this.scene = scene;
    }

    /** The camera, seeing the scene the image file names, read again at each opening. */
    static CameraSensor open() {
        String file = System.getProperty("qdat.camera");
        BufferedImage read = null;
        if (file != null) {
            try {
                read = ImageIO.read(new File(file));
            } catch (IOException e) {
                throw new IllegalArgumentException("Camera image " + file + ": " + e.getMessage(), e);
            }
            if (read == null) {
                throw new IllegalArgumentException("Camera image " + file + ": not an image");
            }
        }
        BufferedImage scene = new BufferedImage(read == null ? 1280 : read.getWidth(),
                read == null ? 720 : read.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scene.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, scene.getWidth(), scene.getHeight());
        g.drawImage(read, 0, 0, null);
        g.dispose();
        return new CameraSensor(scene);
    }

    /** The middle of the scene, 1/zoomRatio of its size, spread over the whole frame. */
    BufferedImage view(float zoomRatio) {
        if (zoomRatio <= 1f) {
            return scene;
        }
        int w = scene.getWidth();
        int h = scene.getHeight();
        int cropW = Math.round(w / zoomRatio);
        int cropH = Math.round(h / zoomRatio);
        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;
        BufferedImage view = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = view.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(scene, 0, 0, w, h, left, top, left + cropW, top + cropH, null);
        g.dispose();
        return view;
    }

    /** The luma (Y) plane of a frame, full range, rows padded to a multiple of 64 bytes as the sensor's buffers are. */
    static ImageProxy frame(BufferedImage view) {
        int w = view.getWidth();
        int h = view.getHeight();
        int rowStride = (w + 63) & ~63;
        byte[] y = new byte[rowStride * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int rgb = view.getRGB(col, row);
                int luma = (299 * ((rgb >> 16) & 0xFF) + 587 * ((rgb >> 8) & 0xFF) + 114 * (rgb & 0xFF) + 500) / 1000;
                y[row * rowStride + col] = (byte) luma;
            }
        }
        return new ImageProxy(w, h, y, rowStride);
    }

    static void writeJpeg(BufferedImage view, File file) throws IOException {
        if (!ImageIO.write(view, "jpg", file)) {
            throw new IOException("No JPEG writer");
        }
    }
}
