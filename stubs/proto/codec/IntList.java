// Stand-in for protobuf-lite's repeated int field list type.
package proto.codec;

import java.util.List;

public interface IntList extends List<Integer> {}
