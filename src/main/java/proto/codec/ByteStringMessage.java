/*
 * Defines a message type with one int-list field, whose behavior is dispatched through
 * handleMethod to new instances, builders, metadata, the shared default instance, a lazily built
 * parser or fixed values. The static block creates the default instance and registers it with
 * BaseMessage, and builders and getDefaultInstance share that object.
 */
package proto.codec;

public final class ByteStringMessage
        extends BaseMessage<ByteStringMessage, ByteStringMessage.Builder>
        implements MessageOrBuilder {
    private static final ByteStringMessage defaultInstance;
    private static volatile MessageParser<ByteStringMessage> parserCache;
    /**
     * Starts as the shared IntArrayList.EMPTY, not a per-instance list.
     */
    private IntList values = IntArrayList.EMPTY;

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // operation is 1-based because it indexes ORDINALS at operation - 1, so 0 throws
        // ArrayIndexOutOfBoundsException; an ordinal outside 1 to 7 reaches the
        // UnsupportedOperationException below.
        switch (OperationLookup.ORDINALS[operation - 1]) {
            case 1:
                return new ByteStringMessage();

            case 2:
                return new Builder(null);

            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{""});

            case 4:
                return defaultInstance;

            case 5: {
                // Double-checked locking: once parserCache is set the lock is skipped, the re-read
                // under the lock keeps racing threads from each storing a parser, and volatile
                // makes the stored parser visible to other threads.
                MessageParser<ByteStringMessage> iParser = ByteStringMessage.parserCache;
                if (iParser == null) {
                    synchronized (ByteStringMessage.class) {
                        iParser = ByteStringMessage.parserCache;
                        if (iParser == null) {
                            iParser = new BaseMessage.DefaultParser<>(defaultInstance);
                            ByteStringMessage.parserCache = iParser;
                        }
                    }
                }

                return iParser;
            }
            case 6:
                return Byte.valueOf((byte) 1);

            case 7:
                return null;
        }

        throw new UnsupportedOperationException();
    }

    public static final class Builder
            extends BaseMessage.BaseBuilder<ByteStringMessage, Builder>
            implements MessageOrBuilder {
        public Builder(OperationLookup lookup) {
            super(ByteStringMessage.getDefaultInstance());
        }
    }

    static {
        // Created before registerDefaultInstance is called with it, so registration never receives
        // null.
        defaultInstance = new ByteStringMessage();
        BaseMessage.registerDefaultInstance(ByteStringMessage.class, defaultInstance);
    }

    public static ByteStringMessage getDefaultInstance() {
        return defaultInstance;
    }
}
