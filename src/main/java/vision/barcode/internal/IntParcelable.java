/*
 * Wraps one int and writes it as a SafeParcel object holding a single field with id 1, which
 * IntParcelableCreator reads back.
 */
package vision.barcode.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.common.AppUtilsKt;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class IntParcelable extends AbstractSafeParcelable {
    public final int value;
    public static final Parcelable.Creator<IntParcelable> CREATOR = new IntParcelableCreator();

    public IntParcelable(int value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position returned by beginField is handed to finishField after the field is written,
        // so the two calls must bracket every field of the object.
        int begin = AppUtilsKt.beginField(dest, 20293);
        int value = this.value;
        AppUtilsKt.writeHeader(dest, 1, 4);
        dest.writeInt(value);
        AppUtilsKt.finishField(dest, begin);
    }
}
