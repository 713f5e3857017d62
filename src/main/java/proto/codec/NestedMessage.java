/*
 * Defines a message type and a nested InnerMessage type built the same way: a final default
 * instance from a field initializer, registered with BaseMessage in a static block; a handleMethod
 * switch mapping ORDINALS entries to new instances, builders, metadata, the default instance, a
 * lazily cached parser or fixed values; and a Builder seeded from the default. The outer message
 * holds an InnerMessage reference with an int and an ExtraInfo, and the two classes keep separate
 * parser caches and locks.
 */
package proto.codec;

public final class NestedMessage extends BaseMessage<NestedMessage, NestedMessage.Builder> implements MessageOrBuilder {
    private static final NestedMessage defaultInstance = new NestedMessage();
    private static volatile MessageParser<NestedMessage> parserCache;
    private int bitField;
    private InnerMessage inner;
    private int number;
    private ExtraInfo extra;

    /**
     * Inside this class, defaultInstance and parserCache name its own static fields, not the outer
     * class's.
     */
    public static final class InnerMessage extends BaseMessage<InnerMessage, InnerMessage.Builder> implements MessageOrBuilder {
        private static final InnerMessage defaultInstance = new InnerMessage();
        private static volatile MessageParser<InnerMessage> parserCache;
        private int bitField;
        private int kind;
        private boolean enabled;
        private Details details;
        private LabelSet labels;

        @Override
        public final Object handleMethod(int operation, Object input, Object context) {
            // operation - 1 indexes OperationSwitch.ORDINALS, so operation must be at least 1;
            // ordinals other than 1 to 7 end in UnsupportedOperationException.
            switch (OperationSwitch.ORDINALS[operation - 1]) {
                case 1:
                    return new InnerMessage();

                case 2:
                    return new Builder(null);

                case 3:
                    // Unlike the outer class's metadata array, this one includes
                    // ProtoSchemaFactory.INSTANCE among its entries.
                    return new MessageInfo(defaultInstance, "", new Object[]{"", "", ProtoSchemaFactory.INSTANCE, "", "", ""});

                case 4:
                    return defaultInstance;

                case 5: {
                    MessageParser<InnerMessage> iParser = parserCache;
                    if (iParser == null) {
                        // Locks InnerMessage.class, not NestedMessage.class, so creating one
                        // class's parser never blocks the other's.
                        synchronized (InnerMessage.class) {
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
                    // A boxed byte 1, the same value the outer class returns for this ordinal.
                    return Byte.valueOf((byte) 1);

                case 7:
                    return null;
            }

            throw new UnsupportedOperationException();
        }

        public static final class Builder
                extends BaseMessage.BaseBuilder<InnerMessage, Builder>
                implements MessageOrBuilder {
            public Builder(OperationSwitch operations) {
                super(InnerMessage.getDefaultInstance());
            }

        }

        static {
            BaseMessage.registerDefaultInstance(InnerMessage.class, defaultInstance);
        }

        public static InnerMessage getDefaultInstance() {
            return defaultInstance;
        }
    }

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // Same dispatch table as InnerMessage, but every case yields NestedMessage objects.
        switch (OperationSwitch.ORDINALS[operation - 1]) {
            case 1:
                return new NestedMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", "", ""});
            case 4:
                return defaultInstance;
            case 5: {
                MessageParser<NestedMessage> iParser = parserCache;
                if (iParser == null) {
                    synchronized (NestedMessage.class) {
                        iParser = parserCache;
                        if (iParser == null) {
                            // Only the first thread past the inner null check creates the parser;
                            // later callers read the volatile field without locking.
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
            extends BaseMessage.BaseBuilder<NestedMessage, Builder>
            implements MessageOrBuilder {
        public Builder(OperationSwitch operations) {
            super(NestedMessage.getDefaultInstance());
        }
    }

    static {
        // Runs after defaultInstance's initializer, as static initializers execute in textual
        // order, so the registered object is never null.
        BaseMessage.registerDefaultInstance(NestedMessage.class, defaultInstance);
    }

    public static NestedMessage getDefaultInstance() {
        return defaultInstance;
    }
}
