/*
 * A parcelable with no fields: writing opens and at once closes the object header, so only an
 * empty header reaches the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableHolder extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ParcelableHolder> CREATOR;

   static {
      CREATOR = new ParcelableCreatorFactory(1);
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      int header = SafeParcelWriter.beginObjectHeader(out, 20293);
      SafeParcelWriter.finishObjectHeader(out, header);
   }
}
