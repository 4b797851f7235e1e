package unnamed;

import com.google.android.material.slider.Slider;
import com.mitalor.qdat.QrScannerActivity;

/** The code scanner's zoom slider sets the camera's zoom, 0 to 1. */
public final class ZoomChangeListener implements Slider.OnChangeListener {
    private final QrScannerActivity activity;

    public ZoomChangeListener(QrScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        if (activity.camera != null) {
            activity.camera.getCameraControl().setLinearZoom(value);
        }
    }
}
