/*
 * A builder whose constructor seeds BaseBuilder from a static factory call.
 */
package unnamed;

public final class BytesHolder extends BaseBuilder implements Builder {
    public BytesHolder(byte[] bytes) {
        super(com.google.android.gms.internal.measurement.h.E());
    }
}
