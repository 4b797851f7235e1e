/* Plain stand-in for AppCompat's DrawableUtils (library code MasterKeyConfig's kind 0, AppCompatImageHelper, uses). */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static void fixDrawable(Drawable drawable) {}

    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return Drawable.parseTintMode(value, defaultMode);
    }
}
