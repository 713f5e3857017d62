// Stand-in for protobuf-lite's enum verifier type, which the first commit's verifiers implement (they add no member).
package proto.codec;

/**
 * Lacks the isInRange(int) method of protobuf-lite's EnumVerifier.
 */
public interface ValueVerifier {}
