/*
 * Immutable record pairing an Event with its TransportContext and a time in milliseconds. The
 * constructor rejects a null context or event with NullPointerException, so the accessors, equals
 * and hashCode use those fields without null checks.
 */
package unnamed;

public final class PersistedEvent extends PersistedEventBase {
    public final Event event;
    public final long eventTimeMillis;
    public final TransportContext transportContext;

    public PersistedEvent(long eventTimeMillis, TransportContext transportContext, Event event) {
        this.eventTimeMillis = eventTimeMillis;
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public Event event() {
        return this.event;
    }

    @Override
    public long eventTimeMillis() {
        return this.eventTimeMillis;
    }

    /**
     * Equality accepts any PersistedEventBase and compares through its accessors, so an instance
     * of another subclass with the same time, context and event counts as equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedEventBase) {
            PersistedEventBase persistedEventBase = (PersistedEventBase) obj;
            if (this.eventTimeMillis == persistedEventBase.eventTimeMillis() && this.transportContext.equals(persistedEventBase.transportContext()) && this.event.equals(persistedEventBase.event())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        long value = this.eventTimeMillis;
        // Folds the 64-bit time into an int by xoring its two halves, then mixes in the context
        // and event hashes with the multiplier 1000003, in the same field order that equals
        // compares.
        return ((((((int) (value ^ (value >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
    }

    public String toString() {
        // The time is printed under the label id.
        return "PersistedEvent{id=" + this.eventTimeMillis + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }

    @Override
    public TransportContext transportContext() {
        return this.transportContext;
    }
}
