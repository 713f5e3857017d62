package proto.codec;

/**
 * Adds {@link #copy()} functionality to a message.
 */
public interface CopyableMessage extends MessageContract, Cloneable {
    CopyableMessage copy();
}
