/*
 * Publishes one shared instance of this class as INSTANCE, typed as ValueVerifier.
 */
package proto.codec;

public final class LazySchemaFactory
        implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new LazySchemaFactory();
}
