// Stand-in for the protobuf-lite message base: a builder edits its own copy of the message (copy on write).
package proto.codec;

public abstract class ProtoMessage {
    protected abstract ProtoMessage copy();

    public static class Builder {
        public ProtoMessage instance;
        /** True while instance may be shared (the default instance, or a message already built). */
        public boolean needsCopy = true;

        public Builder(ProtoMessage defaultInstance) { instance = defaultInstance; }

        public final void copyInstance() { instance = instance.copy(); }

        /**
         * Unlike protobuf-lite, build() neither checks initialization nor freezes the instance.
         */
        public ProtoMessage build() {
            needsCopy = true;
            return instance;
        }
    }
}
