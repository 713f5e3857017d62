// Stand-in for Guava's multimap list view over a random-access list.
package proto.codec;

import java.util.List;
import java.util.RandomAccess;

public class RandomAccessWrappedList extends WrappedList implements RandomAccess {
    public RandomAccessWrappedList(MapBackedMultimap multimap, Object key, List delegate, WrappedList ancestor) {
        super(multimap, key, delegate, ancestor);
    }
}
