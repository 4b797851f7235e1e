/* Stand-in for ML Kit's TextRecognizer (not served by a reachable registry): it hands the frame's luma to Debian's tesseract-ocr (English) and gives back the text read, timing each run as ML Kit's detector does (TimingStats). Unlike ML Kit it works on the caller's thread. */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import unnamed.TimingStats;

public final class TextRecognizer {
    private final TimingStats timing = new TimingStats("detectorTaskWithResource#run");

    public Text process(InputImage image) {
        File frame = null;
        timing.start();
        try {
            frame = File.createTempFile("ocr-frame", ".pgm");
            try (OutputStream out = new FileOutputStream(frame)) {
                out.write(("P5\n" + image.width + " " + image.height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                out.write(image.data, 0, image.width * image.height);
            }
            ProcessBuilder tesseract = new ProcessBuilder("tesseract", frame.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            tesseract.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = tesseract.start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IllegalStateException("tesseract failed with " + process.exitValue());
            }
            return new Text(text.trim());
        } catch (IOException e) {
            throw new IllegalStateException("Text recognition failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Text recognition interrupted", e);
        } finally {
            if (frame != null) {
                frame.delete();
            }
            timing.close();
        }
    }

    public void close() {
    }
}
