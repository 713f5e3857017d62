// Stand-in for Snap Kit's BitmojiKitSearch metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

import java.util.List;

public final class BitmojiKitSearch extends Message {
    BitmojiKitSearch(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<BitmojiKitSearch, Builder> {
        public Builder bitmoji_kit_event_base(BitmojiKitEventBase v) { return set("bitmoji_kit_event_base", v); }
        public Builder search_terms(List<BitmojiKitSearchTerm> v) { return set("search_terms", v); }
        @Override public BitmojiKitSearch build() { return new BitmojiKitSearch(this); }
    }
}
