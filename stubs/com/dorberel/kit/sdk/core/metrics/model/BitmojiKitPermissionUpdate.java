// Stand-in for Snap Kit's BitmojiKitPermissionUpdate metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitPermissionUpdate extends Message {
    BitmojiKitPermissionUpdate(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitPermissionUpdate, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        public Builder status(BitmojiKitPermissionUpdateStatus v) { return set("status", v); }
        @Override public BitmojiKitPermissionUpdate build() { return new BitmojiKitPermissionUpdate(this); }
    }
}
