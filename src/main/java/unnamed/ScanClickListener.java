package unnamed;

import android.app.Activity;
import android.view.View;

import com.mitalor.qdat.QrScannerActivity;

/** The code scanner's buttons: kind 0 closes, 1 switches the torch. */
public final class ScanClickListener implements View.OnClickListener {
    private final QrScannerActivity activity;
    private final int kind;

    public ScanClickListener(QrScannerActivity activity, int kind) {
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
                    activity.isFlashing = !activity.isFlashing;
                    activity.camera.getCameraControl().enableTorch(activity.isFlashing);
                }
                break;
        }
    }
}
