/* Plain stand-in for AppCompat's drawable tinting (library code MasterKeyConfig's kind 0, AppCompatImageHelper, uses). */
package unnamed;

import android.graphics.drawable.Drawable;

public final class TintHelper {
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {}
}
