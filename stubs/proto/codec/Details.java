// Stand-in for a message type that fields of the first commit's proto messages hold; no message of it is made.
package proto.codec;

public final class Details {}
