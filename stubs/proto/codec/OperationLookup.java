// Stand-in for the switch map over protobuf-lite's method-to-invoke values: operation n is case n.
package proto.codec;

public final class OperationLookup {
    public static final int[] ORDINALS = {1, 2, 3, 4, 5, 6, 7};
}
