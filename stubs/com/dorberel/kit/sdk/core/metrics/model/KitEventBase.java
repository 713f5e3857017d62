// Stand-in for Snap Kit's KitEventBase metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class KitEventBase extends Message {
    KitEventBase(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<KitEventBase, Builder> {
        public Builder kit_type(KitType v) { return set("kit_type", v); }
        public Builder kit_version(String v) { return set("kit_version", v); }
        @Override public KitEventBase build() { return new KitEventBase(this); }
    }
}
