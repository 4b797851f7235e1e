package unnamed;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.mitalor.qdat.OcrCameraActivity;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Reads the text in each frame of the text capture screen's camera and shows it live. */
public final class AnalyzerCallback implements ImageAnalysis.Analyzer {
    private final OcrCameraActivity activity;

    public AnalyzerCallback(OcrCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void analyze(ImageProxy image) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            ImageProxy.PlaneProxy luma = image.getPlanes()[0];
            ByteBuffer buffer = luma.getBuffer();
            // NV21: the Y rows without their padding, then the chroma, left neutral
            byte[] nv21 = new byte[width * height * 3 / 2];
            for (int row = 0; row < height; row++) {
                buffer.position(row * luma.getRowStride());
                buffer.get(nv21, row * width, width);
            }
            Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
            Text text = activity.textAnalyzer.process(InputImage.fromByteArray(nv21, width, height,
                    image.getImageInfo().getRotationDegrees(), InputImage.IMAGE_FORMAT_NV21));
            activity.recognizedText = text.getText();
            activity.runOnUiThread(() -> activity.liveTextView.setText(text.getText()));
        } finally {
            image.close();
        }
    }
}
