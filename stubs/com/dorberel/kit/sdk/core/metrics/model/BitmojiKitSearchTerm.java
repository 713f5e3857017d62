// Stand-in for Snap Kit's BitmojiKitSearchTerm metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class BitmojiKitSearchTerm extends Message {
    BitmojiKitSearchTerm(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitSearchTerm, Builder> {
        public Builder category(BitmojiKitSearchCategory v) { return set("category", v); }
        public Builder value(String v) { return set("value", v); }
        @Override public BitmojiKitSearchTerm build() { return new BitmojiKitSearchTerm(this); }
    }
}
