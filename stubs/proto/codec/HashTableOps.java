// Stand-in for Guava's CompactHashing: unlinks the entry with this key and value from its bucket chain.
package proto.codec;

import java.util.Objects;

public final class HashTableOps {
    private HashTableOps() {}

    /** Returns the index of the unlinked entry, or -1 if no entry has this key and value. */
    public static int removeEntry(Object key, Object value, int mask, Object table, int[] entries, Object[] keys,
                                  Object[] values) {
        int[] buckets = (int[]) table;
        int bucket = CompactMap.hash(key) & mask;
        for (int prev = -1, i = buckets[bucket] - 1; i >= 0; prev = i, i = entries[i] - 1) {
            if (Objects.equals(keys[i], key) && Objects.equals(values[i], value)) {
                if (prev < 0) buckets[bucket] = entries[i];
                else entries[prev] = entries[i];
                return i;
            }
        }
        return -1;
    }
}
