/*
 * Rebuilds an IntParcelable from a SafeParcel object by scanning its fields up to the end position
 * taken from the object header, keeping field 1 and skipping the rest.
 */
package vision.barcode.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.common.AppUtilsKt;

public final class IntParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header = AppUtilsKt.readObjectHeader(parcel);
        int value = 0;
        while(parcel.dataPosition() < header) {
            int readHeader = parcel.readInt();
            // The low 16 bits of each field header hold the field id, and unknown ids are skipped
            // so extra fields do not break reading. If field 1 is missing the value stays 0, and
            // if it repeats the last one wins.
            if ((readHeader & 65535) != 1) {
                AppUtilsKt.skipField(parcel, readHeader);
            } else {
                value = AppUtilsKt.readInt(parcel, readHeader);
            }
        }
        AppUtilsKt.checkAtEnd(parcel, header);
        return new IntParcelable(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntParcelable[size];
    }
}
