/*
 * Defines a message type shaped like PairMessage, with a bit field and Header, Body and Details
 * references, but with its own default instance, parser cache and lock. handleMethod dispatches on
 * OperationSwitch.ORDINALS to create instances and builders, build metadata, return the default,
 * lazily create and cache a parser, or return fixed values.
 */
package proto.codec;

public final class PairMessageB extends BaseMessage<PairMessageB, PairMessageB.Builder> implements MessageOrBuilder {
    private static final PairMessageB defaultInstance = new PairMessageB();
    private static volatile MessageParser<PairMessageB> parserCache;
    private int bitField;
    private Header header;
    private Body body;
    private Details details;

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // operation is 1-based: operation 1 reads ORDINALS[0], and the value stored there, not
        // operation, picks the case.
        switch (OperationSwitch.ORDINALS[operation - 1]) {
            case 1:
                return new PairMessageB();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", "", ""});
            case 4:
                return defaultInstance;
            case 5: {
                MessageParser<PairMessageB> iParser = parserCache;
                // Skips locking once the volatile parserCache is set; the lock on
                // PairMessageB.class serializes first-time creation.
                if (iParser == null) {
                    synchronized (PairMessageB.class) {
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
            extends BaseMessage.BaseBuilder<PairMessageB, Builder>
            implements MessageOrBuilder {
        public Builder(OperationSwitch operations) {
            super(PairMessageB.getDefaultInstance());
        }
    }

    static {
        // Runs after the field initializer has built the default instance, so registration
        // receives a real object.
        BaseMessage.registerDefaultInstance(PairMessageB.class, defaultInstance);
    }

    public static PairMessageB getDefaultInstance() {
        return defaultInstance;
    }
}
