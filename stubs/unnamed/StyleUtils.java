/* Plain stand-in for androidx.core's TypedArrayUtils.obtainAttributes (library code MasterKeyConfig's kind 1, ComplexColorCompat, uses). */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class StyleUtils {
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
