// Stand-in for Snap Kit's BitmojiKitPreviewIconChange metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitPreviewIconChange extends Message {
    BitmojiKitPreviewIconChange(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitPreviewIconChange, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        public Builder preview_sticker_id(String v) { return set("preview_sticker_id", v); }
        @Override public BitmojiKitPreviewIconChange build() { return new BitmojiKitPreviewIconChange(this); }
    }
}
