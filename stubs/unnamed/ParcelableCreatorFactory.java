/* Plain stand-in for the merged SafeParcelable creators (library code ParcelableHolder makes kind 1): it reads a ParcelableHolder's header and makes it. */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCreatorFactory implements Parcelable.Creator<ParcelableHolder> {
    public ParcelableCreatorFactory(int kind) {}

    @Override
    public ParcelableHolder createFromParcel(Parcel in) {
        in.readInt();
        int size = in.readInt();
        in.setDataPosition(in.dataPosition() + size);
        return new ParcelableHolder();
    }

    @Override
    public ParcelableHolder[] newArray(int size) {
        return new ParcelableHolder[size];
    }
}
