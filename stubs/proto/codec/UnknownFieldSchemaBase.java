// Stand-in for protobuf-lite's unknown-field schema: how a message's unknown fields are read, merged, sized and written.
package proto.codec;

import java.io.IOException;

public abstract class UnknownFieldSchemaBase {
    public abstract Object getFromMessage(Object message);

    public abstract void setToMessage(Object message, Object fields);

    public abstract Object merge(Object to, Object from);

    public abstract void checkPresent(Object message);

    public abstract void writeTo(Object fields, FieldWriter writer) throws IOException;

    public abstract void writeAsMessageSetTo(Object fields, FieldWriter writer) throws IOException;

    public abstract int getSerializedSize(Object fields);

    public abstract int getSerializedSizeAsMessageSet(Object fields);
}
