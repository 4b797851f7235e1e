/* Plain stand-in for AppCompat's ViewCompat.saveAttributeDataForStyleable (library code MasterKeyConfig's kind 0, AppCompatImageHelper, uses). */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public final class ViewAttributes {
    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet set, TypedArray array,
            int defStyleAttr, int defStyleRes) {
        view.saveAttributeDataForStyleable(context, styleable, set, array, defStyleAttr, defStyleRes);
    }
}
