/* Stand-in for CameraX's Camera (not served by a reachable registry): the back camera bound to an activity; it stays open until unbound or the activity finishes. */
package unnamed;

import android.app.Activity;

import java.awt.image.BufferedImage;

public final class CameraInstance {
    private final Activity owner;
    private final CameraSensor sensor;
    private final CameraControlImpl control = new CameraControlImpl();
    volatile boolean bound = true;

    CameraInstance(Activity owner, CameraSensor sensor) {
        this.owner = owner;
        this.sensor = sensor;
    }

    public CameraControlHandle getCameraControl() {
        return control;
    }

    boolean isOpen() {
        return bound && !owner.isFinishing() && !owner.isDestroyed();
    }

    /** What the camera sees now, at its zoom. */
    BufferedImage view() {
        return sensor.view(control.zoomRatio());
    }
}
