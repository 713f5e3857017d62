// Stand-in for Snap Kit's BitmojiKitShare metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitShare extends Message {
    BitmojiKitShare(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitShare, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        public Builder sticker_id(String v) { return set("sticker_id", v); }
        public Builder share_category(BitmojiKitShareCategory v) { return set("share_category", v); }
        public Builder search_category(BitmojiKitSearchCategory v) { return set("search_category", v); }
        @Override public BitmojiKitShare build() { return new BitmojiKitShare(this); }
    }
}
