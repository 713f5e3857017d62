// Stand-in for Guava's CompactHashMap entry iterator.
package proto.codec;

import java.util.AbstractMap;
import java.util.Map;

public final class EntryIterator extends IndexIterator<Map.Entry<Object, Object>> {
    private final CompactMap map;

    public EntryIterator(CompactMap map) {
        super(map, null);
        this.map = map;
    }

    @Override
    public Map.Entry<Object, Object> elementAt(int index) {
        // Immutable here; Guava's entries support setValue.
        return new AbstractMap.SimpleImmutableEntry<>(map.keys[index], map.values[index]);
    }
}
