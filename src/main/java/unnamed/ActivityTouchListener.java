package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.camera.view.PreviewView;

import com.mitalor.qdat.OcrCameraActivity;
import com.mitalor.qdat.QrScannerActivity;

/** Tap to focus on a camera preview: kind 2 on the text capture screen, kind 4 on the code scanner. */
public final class ActivityTouchListener implements View.OnTouchListener {
    private final int kind;
    private final Object owner;

    public ActivityTouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Camera camera;
        switch (kind) {
            case 2:
                camera = ((OcrCameraActivity) owner).camera;
                break;
            case 4:
                camera = ((QrScannerActivity) owner).camera;
                break;
            default:
                return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (camera != null) {
                MeteringPoint point = ((PreviewView) view).getMeteringPointFactory().createPoint(event.getX(), event.getY());
                camera.getCameraControl().startFocusAndMetering(new FocusMeteringAction.Builder(point).disableAutoCancel().build());
            }
            view.performClick();
        }
        return true;
    }
}
