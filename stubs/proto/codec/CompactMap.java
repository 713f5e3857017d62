// Stand-in for Guava's CompactHashMap: entries kept densely in arrays (keys, values, and in entries the index + 1 of
// the next entry of the same bucket), buckets in table (index + 1 of the first entry, 0 for none).
package proto.codec;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Overrides no get, containsKey or remove, so AbstractMap answers them by scanning entrySet, where
 * Guava looks them up in the hash table.
 */
public class CompactMap extends AbstractMap<Object, Object> {
    public Object table;
    /**
     * Holds only the index + 1 of the next entry in this stub; Guava packs high hash bits above
     * that link, beyond the mask.
     */
    public int[] entries;
    public Object[] keys;
    public Object[] values;
    public int size;
    int modCount;

    static int hash(Object key) {
        int h = key == null ? 0 : key.hashCode();
        return h ^ (h >>> 16);
    }

    /** This map never hands its entries over to a delegate map. */
    public Map delegateOrNull() { return null; }

    public boolean needsAllocArrays() { return table == null; }

    public int hashTableMask() { return ((int[]) table).length - 1; }

    public void incrementModCount() { modCount++; }

    public int indexOf(Object key) {
        if (needsAllocArrays()) return -1;
        for (int i = ((int[]) table)[hash(key) & hashTableMask()] - 1; i >= 0; i = entries[i] - 1) {
            if (Objects.equals(keys[i], key)) return i;
        }
        return -1;
    }

    @Override
    public Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        if (needsAllocArrays() || size == keys.length) resize(needsAllocArrays() ? 4 : keys.length * 2);
        int[] buckets = (int[]) table;
        int bucket = hash(key) & hashTableMask();
        keys[size] = key;
        values[size] = value;
        entries[size] = buckets[bucket];
        buckets[bucket] = ++size;
        incrementModCount();
        return null;
    }

    private void resize(int capacity) {
        keys = keys == null ? new Object[capacity] : Arrays.copyOf(keys, capacity);
        values = values == null ? new Object[capacity] : Arrays.copyOf(values, capacity);
        entries = new int[capacity];
        int[] buckets = new int[capacity];
        for (int i = 0; i < size; i++) {
            int bucket = hash(keys[i]) & (capacity - 1);
            entries[i] = buckets[bucket];
            buckets[bucket] = i + 1;
        }
        table = buckets;
    }

    /** Moves the last entry (index size - 1) into the freed index dstIndex and relinks its bucket chain. */
    public void moveLastEntry(int dstIndex, int mask) {
        int src = size - 1;
        if (dstIndex < src) {
            keys[dstIndex] = keys[src];
            values[dstIndex] = values[src];
            entries[dstIndex] = entries[src];
            int[] buckets = (int[]) table;
            int bucket = hash(keys[src]) & mask;
            if (buckets[bucket] == src + 1) {
                buckets[bucket] = dstIndex + 1;
            } else {
                int i = buckets[bucket] - 1;
                while (entries[i] != src + 1) i = entries[i] - 1;
                entries[i] = dstIndex + 1;
            }
        }
        keys[src] = null;
        values[src] = null;
        entries[src] = 0;
    }

    @Override
    public void clear() {
        if (needsAllocArrays()) return;
        Arrays.fill((int[]) table, 0);
        Arrays.fill(entries, 0);
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        size = 0;
        incrementModCount();
    }

    @Override
    public int size() { return size; }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() { return new EntrySetView(this); }
}
