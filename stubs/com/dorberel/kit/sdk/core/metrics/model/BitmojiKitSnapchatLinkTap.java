// Stand-in for Snap Kit's BitmojiKitSnapchatLinkTap metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitSnapchatLinkTap extends Message {
    BitmojiKitSnapchatLinkTap(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitSnapchatLinkTap, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        @Override public BitmojiKitSnapchatLinkTap build() { return new BitmojiKitSnapchatLinkTap(this); }
    }
}
