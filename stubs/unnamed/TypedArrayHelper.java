/* Plain stand-in for ConstraintLayout's ConstraintSet.lookupID: a resource id, else the integer (library code LayoutAttributes calls). */
package unnamed;

import android.content.res.TypedArray;

public final class TypedArrayHelper {
    public static int getIntOrDefault(TypedArray array, int index, int defaultValue) {
        int id = array.getResourceId(index, defaultValue);
        return id == -1 ? array.getInt(index, -1) : id;
    }
}
