// Stand-in for Guava's Objects.equal: null-safe equality.
package proto.common;

import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {}

    public static boolean equal(Object a, Object b) { return Objects.equals(a, b); }
}
