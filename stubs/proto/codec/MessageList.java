// Stand-in for protobuf-lite's repeated message field list type.
package proto.codec;

import java.util.List;

/**
 * Declares none of the mutability methods of protobuf-lite's ProtobufList.
 */
public interface MessageList<E> extends List<E> {}
