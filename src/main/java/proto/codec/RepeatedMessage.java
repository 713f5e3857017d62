/*
 * Defines a message type and a nested RepeatedInnerMessage type with one structure: a default
 * instance from a field initializer, registered in a static block; a handleMethod dispatching
 * through OperationSwitch.ORDINALS to instances, builders, metadata, a cached parser or fixed
 * values; and a Builder started from the default. The inner type also carries two MessageList
 * fields of ItemGroup.Item that both begin as MessageArrayList.EMPTY. Each class caches its parser
 * in its own volatile field under its own class lock.
 */
package proto.codec;

public final class RepeatedMessage
        extends BaseMessage<RepeatedMessage, RepeatedMessage.Builder>
        implements MessageOrBuilder {
    private static final RepeatedMessage defaultInstance = new RepeatedMessage();
    private static volatile MessageParser<RepeatedMessage> parserCache;
    private int bitField;
    private RepeatedInnerMessage inner;
    private int number;
    private ExtraInfo extra;

    /**
     * Inside this class, defaultInstance and parserCache name its own static fields, so its
     * handleMethod never returns the outer class's objects.
     */
    public static final class RepeatedInnerMessage
            extends BaseMessage<RepeatedInnerMessage, RepeatedInnerMessage.Builder>
            implements MessageOrBuilder {
        private static final RepeatedInnerMessage defaultInstance = new RepeatedInnerMessage();
        private static volatile MessageParser<RepeatedInnerMessage> parserCache;

        private int bitField;

        private int kind;

        private boolean enabled;

        private LabelSet labels;

        // both lists start out as the shared empty list
        private MessageList<ItemGroup.Item> items = (MessageList<ItemGroup.Item>) (MessageList) MessageArrayList.EMPTY;

        /**
         * Initialized from items, already set because instance field initializers run in textual
         * order, so both fields start as the same object; the raw-type cast on items is unchecked.
         */
        private MessageList<ItemGroup.Item> extraItems = items;

        @Override
        public final Object handleMethod(int operation, Object input, Object context) {
            // Shifts operation down by one to index ORDINALS; an ordinal with no case ends in
            // UnsupportedOperationException after the switch.
            switch (OperationSwitch.ORDINALS[operation - 1]) {
                case 1:
                    return new RepeatedInnerMessage();
                case 2:
                    return new Builder(null);
                case 3:
                    // The metadata array carries ProtoSchemaFactory.INSTANCE and two
                    // ItemGroup.Item class literals, the element type of both list fields.
                    return new MessageInfo(defaultInstance, "", new Object[]{"", "", ProtoSchemaFactory.INSTANCE, "", "", ItemGroup.Item.class, "", ItemGroup.Item.class, ""});
                case 4:
                    return defaultInstance;
                case 5: {
                    MessageParser<RepeatedInnerMessage> iParser = parserCache;
                    if (iParser == null) {
                        // Locks RepeatedInnerMessage.class, so first-time parser creation here is
                        // independent of the outer class's lock.
                        synchronized (RepeatedInnerMessage.class) {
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
                extends BaseMessage.BaseBuilder<RepeatedInnerMessage, Builder>
                implements MessageOrBuilder {
            public Builder(OperationSwitch operations) {
                super(RepeatedInnerMessage.getDefaultInstance());
            }
        }

        static {
            BaseMessage.registerDefaultInstance(RepeatedInnerMessage.class, defaultInstance);
        }

        public static RepeatedInnerMessage getDefaultInstance() {
            return defaultInstance;
        }
    }

    @Override
    public final Object handleMethod(int operation, Object input, Object context) {
        // Same 1-based indexing as the inner class: operation 3 reads ORDINALS[2].
        switch (OperationSwitch.ORDINALS[operation - 1]) {
            case 1:
                return new RepeatedMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", "", ""});
            case 4:
                return defaultInstance;
            case 5: {
                MessageParser<RepeatedMessage> iParser = parserCache;
                if (iParser == null) {
                    // The re-check under the lock keeps a waiting thread from replacing a parser
                    // another thread stored first.
                    synchronized (RepeatedMessage.class) {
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
            extends BaseMessage.BaseBuilder<RepeatedMessage, Builder>
            implements MessageOrBuilder {
        public Builder(OperationSwitch operations) {
            super(RepeatedMessage.getDefaultInstance());
        }
    }

    static {
        // Runs after defaultInstance's initializer because static initializers execute in textual
        // order.
        BaseMessage.registerDefaultInstance(RepeatedMessage.class, defaultInstance);
    }

    public static RepeatedMessage getDefaultInstance() {
        return defaultInstance;
    }
}
