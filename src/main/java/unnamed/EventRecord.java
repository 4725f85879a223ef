/*
 * An immutable value made of an int event type and a long timestamp, equal to any Event that
 * reports the same two values through its getters.
 */
package unnamed;

public final class EventRecord extends Event {
    public final int eventType;
    public final long eventTimestamp;

    public EventRecord(int eventType, long eventTimestamp) {
        this.eventType = eventType;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final int getEventType() {
        return this.eventType;
    }

    @Override
    public final long getEventTimestamp() {
        return this.eventTimestamp;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        done: {
            if (other == this) {
                result = true;
                break done;
            } else if (other instanceof Event) {
                Event event = (Event)other;
                // Because this matches any Event and not only EventRecord, other Event
                // implementations with the same type and timestamp compare equal.
                if (this.eventType == event.getEventType() && this.eventTimestamp == event.getEventTimestamp()) {
                    result = true;
                    break done;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // A multiply-and-xor hash with 1000003. The timestamp folds its high 32 bits into the low
        // ones: for example, 2^32 + 5 becomes (2^32 + 5) ^ 1, which casts to the int 4.
        int hash = this.eventType ^ 1000003;
        long timestamp = this.eventTimestamp;
        return hash * 1000003 ^ (int)(timestamp ^ timestamp >>> 32);
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder()).append("EventRecord{eventType=");
        builder.append(this.eventType);
        builder.append(", eventTimestamp=");
        builder.append(this.eventTimestamp);
        builder.append('}');
        return builder.toString();
    }
}
