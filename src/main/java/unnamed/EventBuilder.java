/*
 * Builder for an e measurement message, starting from e.O(). setValue applies N to the current
 * instance.
 */
package unnamed;

public final class EventBuilder extends BaseBuilder implements Builder {
    public EventBuilder(byte[] marker) {
        super(com.google.android.gms.internal.measurement.e.O());
    }

    public final EventBuilder setValue(String value) {
        // copyOnWrite runs before the instance is changed, so the value is written to this
        // builder's own copy.
        copyOnWrite();
        ((com.google.android.gms.internal.measurement.e) instance).N(value);
        return this;
    }
}
