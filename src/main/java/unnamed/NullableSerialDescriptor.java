/*
 * Wraps another serial descriptor so that it describes the same type as nullable. All structural
 * queries go to the wrapped descriptor, while the name gains a trailing '?' and isNullable always
 * returns true.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class NullableSerialDescriptor implements SerialTypeDescriptor, ElementNamesHolder {
    public final SerialTypeDescriptor original;
    public final String serialName;
    public final Set elementNames;

    public NullableSerialDescriptor(SerialTypeDescriptor original) {
        Intrinsics.checkNotNullParameter(original, "original");
        this.original = original;
        // The name and the element names are computed once, at construction; for example a wrapped
        // name "Color" becomes "Color?".
        this.serialName = this.original.getSerialName() + '?';
        this.elementNames = DescriptorNames.cachedElementNames(original);
    }

    public final SerialTypeDescriptor getOriginal() {
        return this.original;
    }

    @Override
    public String getSerialName() {
        return this.serialName;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public DescriptorKind getKind() {
        return this.original.getKind();
    }

    @Override
    public int getElementsCount() {
        return this.original.getElementsCount();
    }

    @Override
    public String getElementName(int index) {
        return this.original.getElementName(index);
    }

    @Override
    public int getElementIndex(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.original.getElementIndex(name);
    }

    @Override
    public List getElementAnnotations(int index) {
        return this.original.getElementAnnotations(index);
    }

    @Override
    public SerialTypeDescriptor getElementDescriptor(int index) {
        return this.original.getElementDescriptor(index);
    }

    @Override
    public boolean isElementOptional(int index) {
        return this.original.isElementOptional(index);
    }

    @Override
    public List getAnnotations() {
        return this.original.getAnnotations();
    }

    @Override
    public boolean isInline() {
        return this.original.isInline();
    }

    @Override
    public Set getElementNames() {
        return this.elementNames;
    }

    /**
     * Two wrappers are equal when their wrapped descriptors are equal. A wrapper never equals the
     * bare descriptor it wraps, because the other object must itself be a
     * NullableSerialDescriptor.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NullableSerialDescriptor)) {
            return false;
        } else if (!Intrinsics.areEqual(this.original, ((NullableSerialDescriptor)other).original)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 keeps equal wrappers on equal hashes while usually moving them off the
        // wrapped descriptor's hash; for example 5 becomes 155.
        return this.original.hashCode() * 31;
    }

    @Override
    public String toString() {
        // toString builds on the wrapped descriptor's toString rather than on serialName, so the
        // two strings may differ.
        return this.original + "?";
    }
}
