/*
 * Holds a BarcodeInfo alongside two static lookup tables that turn the integers a BarcodeInfo
 * reports into proto enum values: formats maps format codes and types maps value-type codes. The
 * static initializer fills both tables once when the class loads, and every instance shares them.
 */
package vision.barcode;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.Objects;

import proto.codec.BarcodeProto;
import vision.barcode.internal.BarcodeInfo;

public class BarcodeFormatMap {
    public final BarcodeInfo barcode;
    /**
     * Keys are single-bit flags matching ScanOptions.formatFlags, plus -1 for an unknown format.
     * For example, a getFormat() result of 256 looks up FORMAT_QR_CODE, and a key not put here
     * gives null from SparseArray.get.
     */
    public static final SparseArray<BarcodeProto.BarcodeFormat> formats = new SparseArray<>();
    /**
     * Keys run without gaps from 0 to 12, with 0 meaning TYPE_UNKNOWN; they are plain ordinals,
     * not bit flags like the format keys.
     */
    public static final SparseArray<BarcodeProto.ValueType> types = new SparseArray<>();

    public BarcodeFormatMap(@NonNull BarcodeInfo barcode) {
        // Rejects a null barcode at construction with a NullPointerException carrying this
        // message, so later reads of the field need no null check.
        this.barcode = Objects.requireNonNull(barcode, "null reference");
    }

    static {
        formats.put(-1, BarcodeProto.BarcodeFormat.FORMAT_UNKNOWN);
        formats.put(1, BarcodeProto.BarcodeFormat.FORMAT_CODE_128);
        formats.put(2, BarcodeProto.BarcodeFormat.FORMAT_CODE_39);
        formats.put(4, BarcodeProto.BarcodeFormat.FORMAT_CODE_93);
        formats.put(8, BarcodeProto.BarcodeFormat.FORMAT_CODABAR);
        formats.put(16, BarcodeProto.BarcodeFormat.FORMAT_DATA_MATRIX);
        formats.put(32, BarcodeProto.BarcodeFormat.FORMAT_EAN_13);
        formats.put(64, BarcodeProto.BarcodeFormat.FORMAT_EAN_8);
        formats.put(128, BarcodeProto.BarcodeFormat.FORMAT_ITF);
        formats.put(256, BarcodeProto.BarcodeFormat.FORMAT_QR_CODE);
        formats.put(512, BarcodeProto.BarcodeFormat.FORMAT_UPC_A);
        formats.put(1024, BarcodeProto.BarcodeFormat.FORMAT_UPC_E);
        formats.put(2048, BarcodeProto.BarcodeFormat.FORMAT_PDF417);
        formats.put(4096, BarcodeProto.BarcodeFormat.FORMAT_AZTEC);
        types.put(0, BarcodeProto.ValueType.TYPE_UNKNOWN);
        types.put(1, BarcodeProto.ValueType.TYPE_CONTACT_INFO);
        types.put(2, BarcodeProto.ValueType.TYPE_EMAIL);
        types.put(3, BarcodeProto.ValueType.TYPE_ISBN);
        types.put(4, BarcodeProto.ValueType.TYPE_PHONE);
        types.put(5, BarcodeProto.ValueType.TYPE_PRODUCT);
        types.put(6, BarcodeProto.ValueType.TYPE_SMS);
        types.put(7, BarcodeProto.ValueType.TYPE_TEXT);
        types.put(8, BarcodeProto.ValueType.TYPE_URL);
        types.put(9, BarcodeProto.ValueType.TYPE_WIFI);
        types.put(10, BarcodeProto.ValueType.TYPE_GEO);
        types.put(11, BarcodeProto.ValueType.TYPE_CALENDAR_EVENT);
        types.put(12, BarcodeProto.ValueType.TYPE_DRIVER_LICENSE);
    }
}
