/*
 * Static one-line wrappers over platform APIs. They cover inset-animation and bounds construction,
 * CloseGuard creation and opening, and reading past process exit reasons.
 */
package unnamed;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.util.CloseGuard;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class CompatHelper {
    public static void doNothing() {
    }

    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static CloseGuard newCloseGuard() {
        return new CloseGuard();
    }

    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A null package name, a pid of 0 and a maximum of 0 ask the framework for every recorded
        // exit reason of the calling app.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void openCloseGuard(CloseGuard closeGuard) {
        // The text is the close method name that the guard names if the resource is dropped
        // without being closed.
        closeGuard.open("response.body().close()");
    }

    public static WindowInsetsAnimation newAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
