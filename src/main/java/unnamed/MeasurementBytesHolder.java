/*
 * Builder that initialises BaseBuilder with the value returned by the static o.E().
 */
package unnamed;

public final class MeasurementBytesHolder extends BaseBuilder implements Builder {
    public MeasurementBytesHolder(byte[] bytes) {
        super(com.google.android.gms.internal.measurement.o.E());
    }
}
