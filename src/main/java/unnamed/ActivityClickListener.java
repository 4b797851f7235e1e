package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mitalor.qdat.OcrCameraActivity;
import com.mitalor.qdat.base.R;

/** The text capture screen's buttons: kind 0 closes, 1 switches the torch, 2 returns the text recognised. */
public final class ActivityClickListener implements View.OnClickListener {
    private final OcrCameraActivity activity;
    private final int kind;
    private boolean torchOn;

    public ActivityClickListener(OcrCameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 1:
                if (activity.camera != null) {
                    torchOn = !torchOn;
                    activity.camera.getCameraControl().enableTorch(torchOn);
                }
                break;
            case 2: {
                if (activity.isCapturing) {
                    return;
                }
                String text = activity.recognizedText.trim();
                if (text.isEmpty()) {
                    Toast.makeText(activity, R.string.ocr_no_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.isCapturing = true;
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("com.mitalor.qdat.extra.OCR_TEXT", text));
                activity.finish();
                break;
            }
        }
    }
}
