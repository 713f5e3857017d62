// Stand-in for Guava's CompactHashMap iterator: walks the entry indexes in order; fails fast on outside changes.
package proto.codec;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class IndexIterator<T> implements Iterator<T> {
    private final CompactMap map;
    private int next;
    private int last = -1;
    private int expectedModCount;

    protected IndexIterator(CompactMap map, Object unused) {
        this.map = map;
        expectedModCount = map.modCount;
    }

    public abstract T elementAt(int index);

    @Override
    public boolean hasNext() { return next < map.size; }

    @Override
    public T next() {
        if (map.modCount != expectedModCount) throw new ConcurrentModificationException();
        if (!hasNext()) throw new NoSuchElementException();
        last = next++;
        return elementAt(last);
    }

    @Override
    public void remove() {
        // Checks for a missing next() before checking modCount, whereas Guava's iterator checks
        // modCount first.
        if (last < 0) throw new IllegalStateException();
        if (map.modCount != expectedModCount) throw new ConcurrentModificationException();
        int mask = map.hashTableMask();
        HashTableOps.removeEntry(map.keys[last], map.values[last], mask, map.table, map.entries, map.keys, map.values);
        map.moveLastEntry(last, mask);
        map.size--;
        map.incrementModCount();
        next = last;
        last = -1;
        expectedModCount = map.modCount;
    }
}
