// Stand-in for Guava's multimap list view: a live view of one key's values that puts the key into the map when a
// value is added to an empty list and takes it out when the list becomes empty.
package proto.codec;

import java.util.AbstractList;
import java.util.List;

public class WrappedList extends AbstractList {
    final MapBackedMultimap multimap;
    final Object key;
    final List delegate;
    final WrappedList ancestor;

    public WrappedList(MapBackedMultimap multimap, Object key, List delegate, WrappedList ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    @Override public Object get(int index) { return delegate.get(index); }

    @Override public int size() { return delegate.size(); }

    @Override public Object set(int index, Object element) { return delegate.set(index, element); }

    @Override
    public void add(int index, Object element) {
        boolean wasEmpty = delegate.isEmpty();
        delegate.add(index, element);
        if (wasEmpty) addToMap();
    }

    @Override
    public Object remove(int index) {
        Object removed = delegate.remove(index);
        // Unlike Guava, this drops the key once this view empties, even when an ancestor list
        // still holds values, and it keeps no total size for the multimap.
        if (delegate.isEmpty()) multimap.map.remove(key);
        return removed;
    }

    void addToMap() {
        if (ancestor != null) ancestor.addToMap();
        else multimap.map.put(key, delegate);
    }
}
