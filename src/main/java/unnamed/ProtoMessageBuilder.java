/*
 * Wraps a com.google.android.gms.internal.measurement.c message for fluent edits. The constructor
 * ignores its byte array. Each setter calls prepareForWrite before it mutates the message.
 */
package unnamed;

public final class ProtoMessageBuilder extends BaseBuilder implements Builder{


    public ProtoMessageBuilder(byte[] protoMessageBuilder) {
        super(com.google.android.gms.internal.measurement.c.O());
    }

    public final ProtoMessageBuilder setString(String s) {
        this.prepareForWrite();
        ((com.google.android.gms.internal.measurement.c) this.message).N(s);
        // Returns the builder itself so calls can be chained.
        return this;
    }
}
