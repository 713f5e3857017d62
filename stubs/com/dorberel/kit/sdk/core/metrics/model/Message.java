// Stand-in for the message base of Snap Kit's metrics models: a message holds the fields its builder set and is
// compared by value.
package com.dorberel.kit.sdk.core.metrics.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Message {
    public final Map<String, Object> fields;

    protected Message(Builder<?, ?> builder) { fields = new LinkedHashMap<>(builder.fields); }

    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && fields.equals(((Message) o).fields); }
    @Override public int hashCode() { return fields.hashCode(); }
    @Override public String toString() { return getClass().getSimpleName() + fields; }

    public abstract static class Builder<M extends Message, B extends Builder<M, B>> {
        final Map<String, Object> fields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        protected B set(String name, Object value) { fields.put(name, value); return (B) this; }

        public abstract M build();
    }
}
