// Stand-in for protobuf-lite's MessageLiteOrBuilder marker interface.
package proto.codec;

public interface MessageOrBuilder {}
