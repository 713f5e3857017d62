// Stand-in for Snap Kit's ServerEventData metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class ServerEventData extends Message {
    ServerEventData(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<ServerEventData, Builder> {
        public Builder bitmoji_kit_share(BitmojiKitShare v) { return set("bitmoji_kit_share", v); }
        public Builder bitmoji_kit_snapchat_link_tap(BitmojiKitSnapchatLinkTap v) { return set("bitmoji_kit_snapchat_link_tap", v); }
        public Builder bitmoji_kit_snapchat_link_success(BitmojiKitSnapchatLinkSuccess v) { return set("bitmoji_kit_snapchat_link_success", v); }
        public Builder bitmoji_kit_sticker_picker_mount(BitmojiKitStickerPickerMount v) { return set("bitmoji_kit_sticker_picker_mount", v); }
        public Builder bitmoji_kit_sticker_picker_open(BitmojiKitStickerPickerOpen v) { return set("bitmoji_kit_sticker_picker_open", v); }
        public Builder bitmoji_kit_preview_icon_change(BitmojiKitPreviewIconChange v) { return set("bitmoji_kit_preview_icon_change", v); }
        public Builder bitmoji_kit_sticker_picker_close(BitmojiKitStickerPickerClose v) { return set("bitmoji_kit_sticker_picker_close", v); }
        public Builder bitmoji_kit_create_avatar_tap(BitmojiKitCreateAvatarTap v) { return set("bitmoji_kit_create_avatar_tap", v); }
        public Builder bitmoji_kit_search(BitmojiKitSearch v) { return set("bitmoji_kit_search", v); }
        public Builder bitmoji_kit_permission_update(BitmojiKitPermissionUpdate v) { return set("bitmoji_kit_permission_update", v); }
        @Override public ServerEventData build() { return new ServerEventData(this); }
    }
}
