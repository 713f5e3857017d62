/*
 * Layers list behavior over MapBackedMultimap: each key's stored collection is treated as a List,
 * and get and wrapCollection return a WrappedList or RandomAccessWrappedList bound to this
 * multimap and the key, never the raw collection.
 */
package proto.codec;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

/**
 * Implements {@link ListMultimap} for key-to-list mappings.
 */
public abstract class AbstractListMultimap extends MapBackedMultimap
        implements ListMultimap {

    public AbstractListMultimap(Map map) {
        super(map);
    }

    @Override
    public final Collection wrapCollection(Object key, Collection collection) {
        // The cast throws ClassCastException unless every collection in map, and every one
        // createCollection returns, is a List.
        List list = (List) collection;
        // random-access lists get a wrapper that keeps that property
        return list instanceof RandomAccess
                ? new RandomAccessWrappedList(this, key, list, null)
                : new WrappedList(this, key, list, null);
    }

    @Override
    public List get(Object key) {
        Collection collection = (Collection) map.get(key);
        // An absent key still yields a wrapper, built over a fresh collection from
        // createCollection; this method does not put that collection into map.
        if (collection == null) {
            collection = createCollection();
        }
        return (List) wrapCollection(key, collection);
    }
}
