// Stand-in for Snap Kit's BitmojiKitStickerPickerClose metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitStickerPickerClose extends Message {
    BitmojiKitStickerPickerClose(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitStickerPickerClose, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        public Builder sticker_picker_session_duration_millis(Long v) { return set("sticker_picker_session_duration_millis", v); }
        @Override public BitmojiKitStickerPickerClose build() { return new BitmojiKitStickerPickerClose(this); }
    }
}
