// Stand-in for protobuf's CodedOutputStream size helpers: encoded sizes of varints, tags and length-delimited bytes.
package proto.codec;

public final class CodedOutput {
    private CodedOutput() {}

    public static int computeUInt32SizeNoTag(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) { value >>>= 7; size++; }
        return size;
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return computeUInt32SizeNoTag(fieldNumber << 3) + computeUInt32SizeNoTag(value);
    }

    public static int computeBytesSize(int fieldNumber, ByteSequence bytes) {
        return computeUInt32SizeNoTag(fieldNumber << 3) + computeUInt32SizeNoTag(bytes.size()) + bytes.size();
    }
}
