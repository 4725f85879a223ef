package unnamed;

/**
 * Builder whose base is created from a measurement-library call.
 */
public final class BytesPayload extends BaseBuilder implements Builder {
    public BytesPayload(byte[] data) {
        super(com.google.android.gms.internal.measurement.p.E());
    }
}
