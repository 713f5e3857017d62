/*
 * Presents a CompactMap's entries as a Set. Each operation first asks delegateOrNull for a
 * delegate map and, if one exists, forwards to its entrySet; otherwise it works on the map's own
 * arrays, finding entries by key index and, on removal, updating the hash table, size and
 * modification count itself.
 */
package proto.codec;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import proto.common.ObjectUtils;

public final class EntrySetView extends AbstractSet<Map.Entry<Object, Object>> {

    public final CompactMap backingMap;

    public EntrySetView(CompactMap arrayBackedMapBuilder) {
        backingMap = arrayBackedMapBuilder;
    }

    @Override
    public final void clear() {
        backingMap.clear();
    }

    @Override
    public final boolean contains(Object o) {
        // Non-Entry arguments are rejected only in array mode; with a delegate, its entrySet
        // decides.
        Map viewMap = backingMap.delegateOrNull();
        if (viewMap != null) {
            return viewMap.entrySet().contains(o);
        }

        if (o instanceof Map.Entry) {
            Map.Entry it = (Map.Entry) o;
            int index = backingMap.indexOf(it.getKey());
            // Both the key must be found and the stored value must equal the entry's value, so a
            // matching key with a different value counts as absent.
            if (index != -1 && ObjectUtils.equal(backingMap.values[index], it.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Iterator<Map.Entry<Object, Object>> iterator() {
        CompactMap backing = backingMap;
        Map map = backing.delegateOrNull();
        return (map != null)
                ? map.entrySet().iterator()
                : new EntryIterator(backing);

    }

    @Override
    public final boolean remove(Object o) {
        Map map = backingMap.delegateOrNull();
        if (map != null)
            return map.entrySet().remove(o);

        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            // When needsAllocArrays reports true, nothing is removed and the table arrays are
            // never read.
            if (backingMap.needsAllocArrays()) {
                return false;
            }

            int mod = backingMap.hashTableMask();
            int indexRemoved = HashTableOps.removeEntry(entry.getKey(),
                    entry.getValue(),
                    mod,
                    backingMap.table,
                    backingMap.entries,
                    backingMap.keys,
                    backingMap.values);

            // removeEntry gives -1 when no slot matches both key and value; otherwise
            // moveLastEntry runs with the freed index while size still counts the removed entry,
            // and only afterwards are size and modCount updated.
            if (indexRemoved == -1)
                return false;
            else
                backingMap.moveLastEntry(indexRemoved, mod);
            backingMap.size--;
            backingMap.incrementModCount();
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return backingMap.size();
    }
}
