// Stand-in for protobuf-lite's unknown field set: the tags and values of fields a message did not know.
package proto.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

public final class UnknownFields {
    public static final UnknownFields EMPTY = new UnknownFields(0, new int[0], new Object[0], false);

    public final int count;
    public final int[] tags;
    public final Object[] values;
    public int memoizedSize = -1;
    final boolean mutable;

    public UnknownFields(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public void writeTo(FieldWriter writer) throws IOException {
        for (int i = 0; i < count; i++) writer.writeField(tags[i], values[i]);
    }

    public int getSerializedSize() {
        // The size is found here by writing the fields to a buffer, while protobuf-lite adds up
        // each tag's size from its wire type without writing.
        if (memoizedSize == -1) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                writeTo(new CodedFieldWriter(out));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            memoizedSize = out.size();
        }
        return memoizedSize;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UnknownFields)) return false;
        UnknownFields other = (UnknownFields) o;
        return count == other.count && Arrays.equals(tags, 0, count, other.tags, 0, count)
                && Arrays.equals(values, 0, count, other.values, 0, count);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(Arrays.copyOf(tags, count)) + Arrays.hashCode(Arrays.copyOf(values, count));
    }
}
