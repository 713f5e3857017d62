/*
 * Publishes one shared instance as INSTANCE, which several message classes place in their
 * MessageInfo arrays.
 */
package proto.codec;

public final class ProtoSchemaFactory
        implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new ProtoSchemaFactory();
}
