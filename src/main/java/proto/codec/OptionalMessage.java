/*
 * Defines a message type holding a bit field and Header, Details and Trailer references.
 * handleMethod returns, per ORDINALS entry, a new instance, a Builder, metadata around the default
 * instance, the default instance itself, a cached parser or fixed values; the static block
 * registers the field-initialized default instance that builders and getDefaultInstance share.
 */
package proto.codec;

public final class OptionalMessage
        extends BaseMessage<OptionalMessage, OptionalMessage.Builder>
        implements MessageOrBuilder {
    private static final OptionalMessage defaultInstance = new OptionalMessage();
    private static volatile MessageParser<OptionalMessage> parserCache;
    private int bitField;
    private Header header;
    private Details details;
    private Trailer trailer;

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // The shifted operation value must fall inside ORDINALS; unmatched ordinals throw
        // UnsupportedOperationException.
        switch (OperationSwitch.ORDINALS[operation - 1]) {
            case 1:
                return new OptionalMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", "", ""});
            case 4:
                return defaultInstance;
            case 5: {
                // parserCache is volatile, so a parser stored under the lock is fully visible to
                // threads that later skip the lock.
                MessageParser<OptionalMessage> iParser = parserCache;
                if (iParser == null) {
                    synchronized (OptionalMessage.class) {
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
            extends BaseMessage.BaseBuilder<OptionalMessage, Builder>
            implements MessageOrBuilder {
        /**
         * The builder wraps the shared default instance.
         */
        public Builder(OperationSwitch operations) {
            super(OptionalMessage.getDefaultInstance());
        }
    }

    static {
        BaseMessage.registerDefaultInstance(OptionalMessage.class, defaultInstance);
    }

    public static OptionalMessage getDefaultInstance() {
        return defaultInstance;
    }
}
