// Stand-in for protobuf-lite's int list: only the shared empty list is used.
package proto.codec;

import java.util.AbstractList;

public final class IntArrayList extends AbstractList<Integer> implements IntList {
    public static final IntArrayList EMPTY = new IntArrayList();

    @Override public Integer get(int index) { throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0"); }

    @Override public int size() { return 0; }
}
