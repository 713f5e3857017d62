// Stand-in for protobuf-lite's message list: only the shared empty list is used.
package proto.codec;

import java.util.AbstractList;

public final class MessageArrayList<E> extends AbstractList<E> implements MessageList<E> {
    public static final MessageArrayList<Object> EMPTY = new MessageArrayList<>();

    @Override public E get(int index) { throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0"); }

    @Override public int size() { return 0; }
}
