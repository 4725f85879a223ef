/*
 * Abstract base for simple type models whose equality is nullability plus strict equality of
 * resolved types through TypeEquality. The hash code is built from the type constructor, the
 * parameter list and nullability, or taken by identity when TypeChecks.hashesByIdentity says so,
 * and is cached after the first call. Annotations always come from the descriptor.
 */
package unnamed;

import java.util.List;

public abstract class SimpleTypeBase implements HasAnnotations, TypeModel {
    /**
     * Zero means not yet computed, so a hash that really comes out as zero is recomputed on every
     * call.
     */
    public int cachedHashCode;

    public SimpleTypeBase(ConstructorMarker marker) {
        this();
    }

    public SimpleTypeBase() {}

    public abstract List getParameters();

    public abstract TypeDescriptor getDescriptor();

    public abstract TypeScope getScope();

    public abstract ResolvedType getResolvedType();

    public abstract TypeConstructorInfo getTypeConstructor();

    public abstract boolean isMarkedNullable();

    public abstract SimpleTypeBase refine(kotlin.reflect.jvm.internal.impl.types.checker.c kotlinTypeRefiner);

    public final int computeHashCode() {
        // Nullability adds 1 to the final term only when the type is marked nullable.
        return TypeChecks.hashesByIdentity(this) ? super.hashCode() : (getTypeConstructor().hashCode() * 31 + getParameters().hashCode()) * 31 + (isMarkedNullable() ? 1 : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SimpleTypeBase)) {
            return false;
        }
        SimpleTypeBase otherType = (SimpleTypeBase) other;
        return isMarkedNullable() == otherType.isMarkedNullable() && TypeEquality.INSTANCE.strictlyEqual(getResolvedType(), otherType.getResolvedType());
    }

    @Override
    public final int hashCode() {
        int i = this.cachedHashCode;
        if (i != 0) {
            return i;
        }
        int computeHashCode = computeHashCode();
        this.cachedHashCode = computeHashCode;
        return computeHashCode;
    }

    @Override
    public AnnotationSet getAnnotations() {
        return AnnotationSets.of(getDescriptor());
    }
}
