/*
 * Immutable PrivacyContext holding one PrivacyRequest, built through a mutable Builder. Equality
 * and hashing depend only on that request, so contexts with equal requests, or both null, behave
 * as the same map key.
 */
package unnamed;

public final class ExternalPrivacyContext extends PrivacyContext {
    public final PrivacyRequest prequest;

    public ExternalPrivacyContext(PrivacyRequest prequest) {
        this.prequest = prequest;
    }

    @Override
    public PrivacyRequest getPrequest() {
        return prequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any PrivacyContext, not only this class, and compares through getPrequest; a
        // null request equals only another null request.
        if (o instanceof PrivacyContext) {
            PrivacyContext other = (PrivacyContext) o;
            PrivacyRequest thisPrequest = prequest;
            PrivacyRequest otherPrequest = other.getPrequest();
            if (thisPrequest == null) {
                return otherPrequest == null;
            }
            return thisPrequest.equals(otherPrequest);
        }
        return false;
    }

    @Override
    public int hashCode() {
        PrivacyRequest thisPrequest = prequest;
        // A null request hashes as 0 before the XOR, which keeps hashCode consistent with equals
        // treating two nulls as equal.
        return (thisPrequest == null ? 0 : thisPrequest.hashCode()) ^ 1000003;
    }

    @Override
    public String toString() {
        return "ExternalPrivacyContext{prequest=" + prequest + "}";
    }

    /** Builder for {@code ExternalPrivacyContext}. */
    public static final class Builder extends PrivacyContext.Builder {
        public PrivacyRequest prequest;

        @Override
        public PrivacyContext build() {
            return new ExternalPrivacyContext(prequest);
        }

        @Override
        public PrivacyContext.Builder setPrequest(PrivacyRequest value) {
            // Returns the builder itself for chaining; build may be called repeatedly, each call
            // making a new context from the current value.
            prequest = value;
            return this;
        }
    }
}
