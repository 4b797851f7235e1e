/* Stand-in for ML Kit's InputImage (not served by a reachable registry): an upright frame given as NV21 bytes, of which the recogniser reads the luma. */
package com.google.mlkit.vision.common;

public final class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;
    public final byte[] data;
    public final int width;
    public final int height;

    private InputImage(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromByteArray(byte[] data, int width, int height, int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21 || rotationDegrees != 0) {
            throw new IllegalArgumentException("Only upright NV21 frames are taken");
        }
        return new InputImage(data, width, height);
    }
}
