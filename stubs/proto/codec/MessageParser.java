// Stand-in for protobuf-lite's parser type of a message class.
package proto.codec;

public interface MessageParser<T> {}
