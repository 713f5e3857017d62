// Stand-in for a message type whose items a repeated field of the first commit's proto messages holds.
package proto.codec;

public final class ItemGroup {
    public static final class Item {}
}
