/* Plain stand-in for Play services' AbstractSafeParcelable (library code ParcelableHolder extends). */
package unnamed;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
