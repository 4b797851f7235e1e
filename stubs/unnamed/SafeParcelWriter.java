/* Plain stand-in for Play services' SafeParcelWriter object header: header id, then the object's length (library code ParcelableHolder calls). */
package unnamed;

import android.os.Parcel;

public final class SafeParcelWriter {
    public static int beginObjectHeader(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    public static void finishObjectHeader(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
