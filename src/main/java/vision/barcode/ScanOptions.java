/*
 * Holds a bitmask of requested barcode formats and converts it to a ScanOptionsProto by looking up
 * each set bit in a static flag table. Equality and hashing use only the mask.
 */
package vision.barcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import proto.codec.BarcodeFormatProto;
import proto.codec.ProtoMessage;
import proto.codec.ScanOptionsProto;

public class ScanOptions {
    public final int formats;
    public final Executor executor;
    /**
     * Keys are the same single-bit values as the format table in BarcodeFormatMap; toProto ignores
     * any mask bits not listed here.
     */
    public static final Map<Integer, BarcodeFormatProto> formatFlags = new HashMap<>();

    public ScanOptions(int formats, Executor executor, ScanConfig config) {
        this.formats = formats;
        this.executor = null;
    }

    static {
        formatFlags.put(1, BarcodeFormatProto.CODE_128);
        formatFlags.put(2, BarcodeFormatProto.CODE_39);
        formatFlags.put(4, BarcodeFormatProto.CODE_93);
        formatFlags.put(8, BarcodeFormatProto.CODABAR);
        formatFlags.put(16, BarcodeFormatProto.DATA_MATRIX);
        formatFlags.put(32, BarcodeFormatProto.EAN_13);
        formatFlags.put(64, BarcodeFormatProto.EAN_8);
        formatFlags.put(128, BarcodeFormatProto.ITF);
        formatFlags.put(256, BarcodeFormatProto.QR_CODE);
        formatFlags.put(512, BarcodeFormatProto.UPC_A);
        formatFlags.put(1024, BarcodeFormatProto.UPC_E);
        formatFlags.put(2048, BarcodeFormatProto.PDF417);
        formatFlags.put(4096, BarcodeFormatProto.AZTEC);
    }

    public final ScanOptionsProto toProto() {
        ArrayList formats = new ArrayList();
        // A mask of 0 means every format. Otherwise each table bit present in the mask is added:
        // 257 gives CODE_128 and QR_CODE, while 8192 alone matches nothing and yields an empty
        // list rather than all formats. The list order follows HashMap iteration, not insertion
        // order.
        if (this.formats == 0) formats.addAll(formatFlags.values());
        else for (Map.Entry<Integer, BarcodeFormatProto> flag : formatFlags.entrySet())
            if ((flag.getKey() & this.formats) != 0) formats.add(flag.getValue());
        ProtoMessage.Builder builder = ScanOptionsProto.newBuilder();
        // Copies the builder's instance before addFormats mutates it, then clears the flag so the
        // copy happens only once per builder.
        if (builder.needsCopy) {
            builder.copyInstance();
            builder.needsCopy = false;
        }
        ScanOptionsProto.addFormats((ScanOptionsProto) builder.instance, formats);
        return (ScanOptionsProto) builder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ScanOptions)) return false;
        ScanOptions config = (ScanOptions)o;
        return formats == config.formats;
    }

    @Override
    public int hashCode() {
        // Hashes only formats, which keeps it consistent with equals.
        return Arrays.hashCode(new Object[]{formats});
    }
}
