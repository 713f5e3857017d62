// Stand-in for protobuf's ByteString: an immutable run of bytes.
package proto.codec;

import java.util.Arrays;

public final class ByteSequence {
    final byte[] bytes;

    public ByteSequence(byte[] bytes) { this.bytes = bytes.clone(); }

    public int size() { return bytes.length; }

    @Override public boolean equals(Object o) { return o instanceof ByteSequence && Arrays.equals(bytes, ((ByteSequence) o).bytes); }

    @Override public int hashCode() { return Arrays.hashCode(bytes); }
}
