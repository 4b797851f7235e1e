/* Stand-in for CameraX's Camera (not served by a reachable registry): the back camera bound to an activity; it stays open until unbound or the activity finishes. */
package unnamed;

import android.app.Activity;

import java.awt.image.BufferedImage;

public final class Camera {
    private final Activity owner;
    private final CameraSensor sensor;
    private final Camera2CameraControlImpl control = new Camera2CameraControlImpl();
    volatile boolean bound = true;

    Camera(Activity owner, CameraSensor sensor) {
        this.owner = owner;
        this.sensor = sensor;
    }

    public CameraControl getCameraControl() {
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
