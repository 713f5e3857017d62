// Stand-in for Snap Kit's ServerEvent metrics message.
package com.dorberel.kit.sdk.core.metrics.model;

public final class ServerEvent extends Message {
    ServerEvent(Builder b) { super(b); }

    public static final class Builder extends Message.Builder<ServerEvent, Builder> {
        public Builder event_data(ServerEventData v) { return set("event_data", v); }
        @Override public ServerEvent build() { return new ServerEvent(this); }
    }
}
