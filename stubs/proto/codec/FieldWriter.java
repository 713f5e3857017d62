// Stand-in for protobuf-lite's field writer: writes one field given its tag (number << 3 | wire type).
package proto.codec;

import java.io.IOException;

public interface FieldWriter {
    void writeField(int tag, Object value) throws IOException;
}
