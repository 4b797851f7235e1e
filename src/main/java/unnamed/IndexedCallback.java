package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.Result;
import com.mitalor.qdat.QrScannerActivity;

import java.nio.ByteBuffer;

/**
 * Callbacks of the screens by kind; kind 20 decodes the code scanner's frames and returns the first code found, kind 21
 * titles the reader information screen's tabs.
 */
public final class IndexedCallback implements ImageAnalysis.Analyzer, TabLayoutMediator.TabConfigurationStrategy {
    private final int kind;
    private final Object owner;

    public IndexedCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void analyze(ImageProxy image) {
        switch (kind) {
            case 20: {
                QrScannerActivity scanner = (QrScannerActivity) owner;
                if (!scanner.isDecoding.compareAndSet(false, true)) {
                    image.close();
                    return;
                }
                try {
                    ImageProxy.PlaneProxy luma = image.getPlanes()[0];
                    ByteBuffer buffer = luma.getBuffer();
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    Result result = scanner.decodeFrame(image.getWidth(), image.getHeight(), luma.getRowStride(), data);
                    if (result != null) {
                        scanner.runOnUiThread(() -> {
                            scanner.setResult(Activity.RESULT_OK, new Intent()
                                    .putExtra("com.mitalor.qdat.extra.CODE_TEXT", result.getText())
                                    .putExtra("com.mitalor.qdat.extra.CODE_FORMAT", result.getBarcodeFormat().name()));
                            scanner.finish();
                        });
                    }
                } finally {
                    image.close();
                    scanner.isDecoding.set(false);
                }
                break;
            }
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (kind == 21) {
            tab.setText(((Activity) owner).getString(ReaderInfoPagerAdapter.PAGE_TITLES[position]));
        }
    }
}
