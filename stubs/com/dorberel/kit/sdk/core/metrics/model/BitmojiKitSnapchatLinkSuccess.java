// Stand-in for Snap Kit's BitmojiKitSnapchatLinkSuccess metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitSnapchatLinkSuccess extends Message {
    BitmojiKitSnapchatLinkSuccess(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitSnapchatLinkSuccess, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        @Override public BitmojiKitSnapchatLinkSuccess build() { return new BitmojiKitSnapchatLinkSuccess(this); }
    }
}
