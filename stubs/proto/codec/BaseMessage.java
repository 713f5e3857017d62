// Stand-in for protobuf-lite's generated-message base: a message answers handleMethod for operations 1 to 7 (new
// instance, new builder, message info, default instance, parser, memoized initialized flag get and set).
package proto.codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMessage<M extends BaseMessage<M, B>, B extends BaseMessage.BaseBuilder<M, B>> {
    private static final Map<Class<?>, BaseMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();
    protected UnknownFields unknownFields = UnknownFields.EMPTY;

    public abstract Object handleMethod(int operation, Object input, Object context);

    public static <T extends BaseMessage<T, ?>> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /**
     * Holds only the default instance; protobuf-lite's DefaultParser also parses bytes into
     * messages.
     */
    public static class DefaultParser<T extends BaseMessage<T, ?>> implements MessageParser<T> {
        public final T defaultInstance;

        public DefaultParser(T defaultInstance) { this.defaultInstance = defaultInstance; }
    }

    public abstract static class BaseBuilder<M extends BaseMessage<M, B>, B extends BaseBuilder<M, B>> {
        protected M instance;

        protected BaseBuilder(M defaultInstance) { instance = defaultInstance; }
    }
}
