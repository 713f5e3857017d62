// Stand-in for ML Kit's scanner-options proto message: the barcode formats to look for.
package proto.codec;

import java.util.ArrayList;
import java.util.List;

public final class ScanOptionsProto extends ProtoMessage {
    private static final ScanOptionsProto DEFAULT = new ScanOptionsProto();
    public final List<BarcodeFormatProto> formats = new ArrayList<>();

    public static ProtoMessage.Builder newBuilder() { return new ProtoMessage.Builder(DEFAULT); }

    public static void addFormats(ScanOptionsProto message, Iterable<? extends BarcodeFormatProto> formats) {
        // Null formats are added as they are, while protobuf-lite's addAll throws
        // NullPointerException on them.
        for (BarcodeFormatProto format : formats) message.formats.add(format);
    }

    @Override
    protected ScanOptionsProto copy() {
        ScanOptionsProto copy = new ScanOptionsProto();
        copy.formats.addAll(formats);
        return copy;
    }
}
