// Stand-in for protobuf's coded output writer: writes fields in the protobuf wire format to a stream.
package proto.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class CodedFieldWriter implements FieldWriter {
    private final OutputStream out;

    /**
     * Writes go straight to the stream here; protobuf's CodedOutputStream buffers them until
     * flush.
     */
    public CodedFieldWriter(OutputStream out) { this.out = out; }

    /** Values by wire type: 0 and 1 Long, 2 ByteSequence, 3 UnknownFields (a group), 5 Integer. */
    @Override
    public void writeField(int tag, Object value) throws IOException {
        writeVarint(tag & 0xFFFFFFFFL);
        switch (tag & 7) {
            case 0: writeVarint((Long) value); break;
            case 1: writeFixed((Long) value, 8); break;
            case 2: writeBytes((ByteSequence) value); break;
            case 3: ((UnknownFields) value).writeTo(this); writeVarint((tag & ~7 | 4) & 0xFFFFFFFFL); break;
            case 5: writeFixed((Integer) value, 4); break;
            default: throw new IOException("Invalid wire type " + (tag & 7));
        }
    }

    /** A message-set item: group 1 holding type_id (field 2) and the message bytes (field 3). */
    public void writeMessageSetItem(int fieldNumber, Object value) throws IOException {
        writeVarint(1 << 3 | 3);
        writeVarint(2 << 3);
        writeVarint(fieldNumber & 0xFFFFFFFFL);
        writeVarint(3 << 3 | 2);
        writeBytes((ByteSequence) value);
        writeVarint(1 << 3 | 4);
    }

    private void writeBytes(ByteSequence bytes) throws IOException {
        writeVarint(bytes.size());
        out.write(bytes.bytes);
    }

    private void writeVarint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void writeFixed(long value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) out.write((int) (value >>> 8 * i) & 0xFF);
    }
}
