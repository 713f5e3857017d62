/*
 * Defines a message type with a bit field, an int and a String that defaults to empty.
 * handleMethod converts an operation code through OperationLookup.ORDINALS into new instances,
 * builders, metadata, the default instance, a once-built parser or fixed values; the static block
 * registers the default instance shared by builders and getDefaultInstance.
 */
package proto.codec;

public final class StringMessage
        extends BaseMessage<StringMessage, StringMessage.Builder>
        implements MessageOrBuilder {
    private static final StringMessage defaultInstance = new StringMessage();
    private static volatile MessageParser<StringMessage> parserCache;
    private int bitField;
    private int number;
    private String name = "";

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // Indexes OperationLookup.ORDINALS, like ByteStringMessage, instead of
        // OperationSwitch.ORDINALS; operation must be at least 1.
        switch (OperationLookup.ORDINALS[operation - 1]) {
            case 1:
                return new StringMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", ""});
            case 4:
                return defaultInstance;
            case 5: {
                // A non-null volatile read returns at once; otherwise creation happens under the
                // class lock after a second check.
                MessageParser<StringMessage> iParser = parserCache;
                if (iParser == null) {
                    synchronized (StringMessage.class) {
                        iParser = parserCache;
                        if (iParser == null) {
                            iParser = new BaseMessage.DefaultParser<>(defaultInstance);
                            parserCache = iParser;
                        }
                    }
                }
                return iParser;
            }
            case 6:
                return (byte) 1;
            case 7:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder
            extends BaseMessage.BaseBuilder<StringMessage, Builder>
            implements MessageOrBuilder {
        /**
         * Builders start from the shared default instance, not a fresh message.
         */
        public Builder(OperationLookup lookup) {
            super(StringMessage.getDefaultInstance());
        }
    }

    static {
        BaseMessage.registerDefaultInstance(StringMessage.class, defaultInstance);
    }

    public static StringMessage getDefaultInstance() {
        return defaultInstance;
    }
}
