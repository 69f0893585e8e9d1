// Stand-in for Play services' internal parcel helper: writes binder interfaces and parcelables into a parcel.
package e.d.b.b.g.a;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class kca {
    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** 0 for null, else 1 followed by the value. */
    public static void a(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
