/*
 * Defines a message type with a bit field and Header, Body and Details references. handleMethod
 * turns an operation code into a case through OperationSwitch.ORDINALS, including a parser created
 * once and cached; the field-initialized default instance is registered in the static block and
 * shared with builders.
 */
package proto.codec;

public final class PairMessage extends BaseMessage<PairMessage, PairMessage.Builder> implements MessageOrBuilder {
    private static final PairMessage defaultInstance = new PairMessage();
    private static volatile MessageParser<PairMessage> parserCache;
    private int bitField;
    private Header header;
    private Body body;
    private Details details;

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // Operation 0 fails with ArrayIndexOutOfBoundsException before the switch, because it
        // reads index -1.
        switch (OperationSwitch.ORDINALS[operation - 1]) {
            case 1:
                return new PairMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", "", ""});
            case 4:
                return defaultInstance;
            case 5: {
                MessageParser<PairMessage> iParser = parserCache;
                if (iParser == null) {
                    synchronized (PairMessage.class) {
                        // The re-read under the lock catches a parser stored by a thread that held
                        // the lock first, so only one DefaultParser is ever assigned to
                        // parserCache.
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
            extends BaseMessage.BaseBuilder<PairMessage, Builder>
            implements MessageOrBuilder {
        public Builder(OperationSwitch operations) {
            super(PairMessage.getDefaultInstance());
        }
    }

    static {
        // The default instance already exists here, since its field initializer comes first in
        // textual order.
        BaseMessage.registerDefaultInstance(PairMessage.class, defaultInstance);
    }

    public static PairMessage getDefaultInstance() {
        return defaultInstance;
    }
}
