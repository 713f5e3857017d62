/*
 * Defines a message type holding a bit field, an int, a boolean and a String that defaults to
 * empty, with behavior dispatched by handleMethod through OperationSwitch.ORDINALS. The default
 * instance comes from a field initializer, is registered in the static block and is shared by
 * builders and getDefaultInstance.
 */
package proto.codec;

public final class FlaggedStringMessage
        extends BaseMessage<FlaggedStringMessage, FlaggedStringMessage.Builder>
        implements MessageOrBuilder {
    /**
     * Static initializers run in textual order, so this runs before the static block registers the
     * instance.
     */
    private static final FlaggedStringMessage defaultInstance = new FlaggedStringMessage();
    private static volatile MessageParser<FlaggedStringMessage> parserCache;
    private int bitField;
    private int kind;
    private boolean enabled;
    private String text = "";

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // operation must be at least 1 since it is shifted down by one to index the table; an
        // ordinal with no case throws UnsupportedOperationException.
        switch (OperationSwitch.ORDINALS[operation - 1]) {
            case 1:
                return new FlaggedStringMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", ProtoSchemaFactory.INSTANCE, "", ""});
            case 4:
                return defaultInstance;
            case 5: {
                // Read once into a local so the fast path touches the volatile field once; the
                // re-read under the class lock lets only the first thread create the
                // DefaultParser.
                MessageParser<FlaggedStringMessage> iParser = parserCache;
                if (iParser == null) {
                    synchronized (FlaggedStringMessage.class) {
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
            extends BaseMessage.BaseBuilder<FlaggedStringMessage, Builder>
            implements MessageOrBuilder {
        /**
         * Each new builder starts from the one shared default instance.
         */
        public Builder(OperationSwitch operations) {
            super(FlaggedStringMessage.getDefaultInstance());
        }
    }

    static {
        BaseMessage.registerDefaultInstance(FlaggedStringMessage.class, defaultInstance);
    }

    public static FlaggedStringMessage getDefaultInstance() {
        return defaultInstance;
    }
}
