// Stand-in for Guava's map-based multimap base: each key maps to a non-empty collection of its values.
package proto.codec;

import java.util.Collection;
import java.util.Map;

public abstract class MapBackedMultimap {
    public final Map map;

    protected MapBackedMultimap(Map map) { this.map = map; }

    public abstract Collection createCollection();

    public abstract Collection wrapCollection(Object key, Collection collection);
}
