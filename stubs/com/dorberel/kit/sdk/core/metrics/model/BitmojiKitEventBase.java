// Stand-in for Snap Kit's BitmojiKitEventBase metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitEventBase extends Message {
    BitmojiKitEventBase(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitEventBase, Builder> {
        public Builder kit_event_base(KitEventBase v) { return set("kit_event_base", v); }
        public Builder sticker_picker_session_id(String v) { return set("sticker_picker_session_id", v); }
        @Override public BitmojiKitEventBase build() { return new BitmojiKitEventBase(this); }
    }
}
