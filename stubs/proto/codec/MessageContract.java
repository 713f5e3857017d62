// Stand-in for protobuf-lite's message interface, which CopyableMessage extends (it adds no member).
package proto.codec;

public interface MessageContract {}
