/* Plain stand-in for AppCompat's AppCompatResources.getDrawable (library code MasterKeyConfig's kind 0, AppCompatImageHelper, uses). */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    public static Drawable load(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
