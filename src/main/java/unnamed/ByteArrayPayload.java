/*
 * Builder whose constructor passes the result of a static call on g to its base constructor.
 */
package unnamed;

public final class ByteArrayPayload extends BaseBuilder implements Builder {
    public ByteArrayPayload(byte[] bytes) {
        super(com.google.android.gms.internal.measurement.g.E());
    }
}
