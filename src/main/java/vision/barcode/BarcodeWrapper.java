/*
 * Adapts a barhopper Barcode to the BarcodeInfo interface by reading its public fields on each
 * call, so every getter reflects the wrapped object's current values.
 */
package vision.barcode;

import androidx.annotation.Nullable;

import com.google.android.libraries.barhopper.Barcode;

import vision.barcode.internal.BarcodeInfo;

public final class BarcodeWrapper implements BarcodeInfo {
    public final Barcode barcode;

    /**
     * There is no null check here, so a null barcode makes each getter throw NullPointerException.
     */
    public BarcodeWrapper(Barcode barcode) {
        this.barcode = barcode;
    }

    @Override
    public final int getValueFormat() {
        return barcode.valueFormat;
    }

    @Override
    @Nullable
    public final String getDisplayValue() {
        return barcode.displayValue;
    }

    @Override
    public final int getFormat() {
        return barcode.format;
    }
}
