// Stand-in for Snap Kit's BitmojiKitCreateAvatarTap metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitCreateAvatarTap extends Message {
    BitmojiKitCreateAvatarTap(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitCreateAvatarTap, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        @Override public BitmojiKitCreateAvatarTap build() { return new BitmojiKitCreateAvatarTap(this); }
    }
}
