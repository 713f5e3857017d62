// Stand-in for Guava's ListMultimap: a key's values in a list.
package proto.codec;

import java.util.List;

public interface ListMultimap {
    List get(Object key);
}
