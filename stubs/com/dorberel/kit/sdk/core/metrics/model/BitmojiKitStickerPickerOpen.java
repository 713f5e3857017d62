// Stand-in for Snap Kit's BitmojiKitStickerPickerOpen metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitStickerPickerOpen extends Message {
    BitmojiKitStickerPickerOpen(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitStickerPickerOpen, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        public Builder sticker_picker_view(BitmojiKitStickerPickerView v) { return set("sticker_picker_view", v); }
        public Builder search_bar_configuration(BitmojiKitSearchBarConfiguration v) { return set("search_bar_configuration", v); }
        public Builder tag_selector_configuration(BitmojiKitTagSelectorConfiguration v) { return set("tag_selector_configuration", v); }
        public Builder preview_icon_sticker_id(String v) { return set("preview_icon_sticker_id", v); }
        @Override public BitmojiKitStickerPickerOpen build() { return new BitmojiKitStickerPickerOpen(this); }
    }
}
