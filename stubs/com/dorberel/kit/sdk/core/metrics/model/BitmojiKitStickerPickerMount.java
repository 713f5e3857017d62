// Stand-in for Snap Kit's BitmojiKitStickerPickerMount metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitStickerPickerMount extends Message {
    BitmojiKitStickerPickerMount(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitStickerPickerMount, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        @Override public BitmojiKitStickerPickerMount build() { return new BitmojiKitStickerPickerMount(this); }
    }
}
