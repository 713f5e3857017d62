/*
 * Adapts UnknownFields records to UnknownFieldSchemaBase: it reads and replaces a BaseMessage's
 * unknownFields, merges two records by concatenation, writes them normally or as MessageSet items,
 * and computes their sizes. A record holds parallel tags and values arrays whose first count slots
 * are in use, and its MessageSet size is cached in memoizedSize.
 */
package proto.codec;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class UnknownFieldSchema
        extends UnknownFieldSchemaBase {

    @Override
    public final Object getFromMessage(Object object) {
        return ((BaseMessage) object).unknownFields;
    }

    @Override
    public final void writeTo(Object object, FieldWriter writer) throws IOException {
        ((UnknownFields)object).writeTo(writer);
    }

    @Override
    public final void setToMessage(Object object, Object unknownFields) {
        ((BaseMessage) object).unknownFields = (UnknownFields) unknownFields;
    }

    @Override
    public final Object merge(Object arrayBackedMap, Object from) {
        UnknownFields toMap = (UnknownFields)arrayBackedMap;
        UnknownFields externalMap  = (UnknownFields)from;
        // Merging in the empty record returns toMap itself; otherwise a new record is built and
        // neither input's arrays are written.
        if(externalMap.equals(UnknownFields.EMPTY))
            return toMap;

        // Example: toMap with 2 entries and from with 3 gives count 5; copyOf keeps toMap's 2 tags
        // padded to length 5, then arraycopy fills slots 2 to 4 with from's tags, and values are
        // combined the same way.
        int count = toMap.count + externalMap.count;
        int[] tagsCopy = Arrays.copyOf(toMap.tags, count);
        System.arraycopy(externalMap.tags, 0 , tagsCopy, toMap.count, externalMap.count );
        Object[] objs = Arrays.copyOf(toMap.values, count);
        System.arraycopy(externalMap.values, 0 , objs, toMap.count, externalMap.count );
        return new UnknownFields(count, tagsCopy, objs, true);
    }

    @Override
    public final void checkPresent(Object object) {
        // Throws NullPointerException when the message has no unknownFields record.
        Objects.requireNonNull(((BaseMessage) object).unknownFields);
    }

    @Override
    public final void writeAsMessageSetTo(Object object, FieldWriter writer) throws IOException {
        UnknownFields unknownFields = (UnknownFields) object;
        Objects.requireNonNull(unknownFields);
        Objects.requireNonNull(writer);
        int len = unknownFields.count;
        for(int i = 0; i < len; ++i) {
            int tag = unknownFields.tags[i];
            // Dropping the low three bits leaves the field number; tag 26 gives 3.
            int number = tag >>> 3;

            Object value = unknownFields.values[i];
            // The writer must be a CodedFieldWriter; the cast sits inside the loop, so an empty
            // record never checks it.
            CodedFieldWriter stream = (CodedFieldWriter)writer;
            stream.writeMessageSetItem(number, value);
        }
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object object) {
        UnknownFields unknownFields = (UnknownFields)object;
        int size = unknownFields.memoizedSize;
        // memoizedSize of -1 marks an uncomputed size; once stored, later calls return it without
        // walking the entries again.
        if(size == -1) {
            size = 0;
            int len = unknownFields.count;
            for(int i = 0;i < len; ++i) {
                int tag = unknownFields.tags[i];
                int fieldNumber = tag >>> 3;

                // Every value must be a ByteSequence here, or the cast throws ClassCastException.
                ByteSequence bytes = (ByteSequence)unknownFields.values[i];

                // The first two terms depend only on constants, so they add the same amount per
                // entry; only the field number and payload vary.
                int sizeMessage = CodedOutput.computeUInt32SizeNoTag(8);
                sizeMessage <<= 1;
                sizeMessage += (CodedOutput.computeUInt32Size(2, fieldNumber));
                sizeMessage += CodedOutput.computeBytesSize(3, bytes);
                size += sizeMessage;
            }
            unknownFields.memoizedSize = size;
        }
        return size;
    }

    @Override
    public final int getSerializedSize(Object object) {
        return ((UnknownFields) object).getSerializedSize();
    }
}
