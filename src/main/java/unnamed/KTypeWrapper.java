/*
 * Wraps another KType and forwards the classifier, nullability, annotations, arguments and
 * hashCode to it, while equals adds a classifier comparison on top of equal origins.
 */
package unnamed;

import java.util.List;

public final class KTypeWrapper implements KType {
    public final KType origin;

    public KTypeWrapper(KType origin) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        this.origin = origin;
    }

    @Override
    public KClassifier getClassifier() {
        return this.origin.getClassifier();
    }

    /**
     * Returns true only when obj is a KTypeWrapper with an equal origin and both classifiers are
     * ClassifierRef instances whose ClassMapping.classifierOf results are equal. Equal origins
     * with any other classifier kind still give false, and any object that is not a wrapper fails
     * the origin check, since origin is never null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        KTypeWrapper other = obj instanceof KTypeWrapper ? (KTypeWrapper) obj : null;
        if (!Intrinsics.areEqual(this.origin, other != null ? other.origin : null)) {
            return false;
        }
        KClassifier classifier = getClassifier();
        if (classifier instanceof ClassifierRef) {
            KType kType = obj instanceof KType ? (KType) obj : null;
            KClassifier classifier2 = kType != null ? kType.getClassifier() : null;
            if (classifier2 != null && (classifier2 instanceof ClassifierRef)) {
                return Intrinsics.areEqual(
                        ClassMapping.classifierOf((ClassifierRef) classifier),
                        ClassMapping.classifierOf((ClassifierRef) classifier2));
            }
        }
        return false;
    }

    @Override
    public boolean isMarkedNullable() {
        return this.origin.isMarkedNullable();
    }

    @Override
    public List getAnnotations() {
        return this.origin.getAnnotations();
    }

    @Override
    public List getArguments() {
        return this.origin.getArguments();
    }

    @Override
    public int hashCode() {
        return this.origin.hashCode();
    }

    @Override
    public String toString() {
        return "KTypeWrapper: " + this.origin;
    }
}
