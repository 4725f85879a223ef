/*
 * Overrides only the serial name; kind, element count, annotations, nullability and every
 * per-element query go to the wrapped descriptor. Identity comes from the name and the wrapped
 * descriptor together. That lets one element layout appear under several names and still compare
 * as distinct.
 */
package unnamed;

import java.util.List;

/**
 * A serial descriptor that wraps another descriptor with another [serialName].
 * Elements are delegated to [original] descriptor.
 */
public final class SerialDescriptorDelegate implements SerialDescriptor {
	/**
	 * Returned by getSerialName in place of the wrapped descriptor's name.
	 */
	public final String serialName;
	public final SerialDescriptor original;
	
	public SerialDescriptorDelegate(String serialName, SerialDescriptor original) {
		Intrinsics.h(serialName, "serialName");
		Intrinsics.h(original, "original");
		this.serialName = serialName;
		this.original = original;
	}
	
	@Override
	public String getSerialName() {
		return serialName;
	}

	@Override
	public SerialKind getKind() {
		return original.getKind();
	}

	@Override
	public int getElementsCount() {
		return original.getElementsCount();
	}

	@Override
	public boolean isInline() {
		return original.isInline();
	}

	@Override
	public List getAnnotations() {
		return original.getAnnotations();
	}

	@Override
	public boolean isNullable() {
		return original.isNullable();
	}

	@Override
	public List getElementAnnotations(int index) {
		return original.getElementAnnotations(index);
	}

	@Override
	public String getElementName(int index) {
		return original.getElementName(index);
	}

	@Override
	public int getElementIndex(String name) {
		Intrinsics.h(name, "name");
		// Lookup uses the wrapped descriptor's element names, which the new serial name does not
		// change.
		return original.getElementIndex(name);
	}

	@Override
	public boolean isElementOptional(int index) {
		return original.isElementOptional(index);
	}

	@Override
	public SerialDescriptor getElementDescriptor(int index) {
		return original.getElementDescriptor(index);
	}

	@Override
	public String toString() {
		// Formatting receives this wrapper, not the original, so the output can reflect the
		// replacement name.
		return DescriptorFormatting.describe(this);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		// A plain descriptor never equals a delegate, even with the same name and elements.
		if (!(other instanceof SerialDescriptorDelegate)) return false;
		String serialName = this.getSerialName();
		SerialDescriptorDelegate delegate = (SerialDescriptorDelegate)other;
		return (Intrinsics.d(serialName, delegate.getSerialName())) && (Intrinsics.d(this.original, delegate.original));
	}

	@Override
	public int hashCode() {
		// Matches equals by combining both parts: name hash times 31 plus the wrapped descriptor's
		// hash.
		return (this.getSerialName().hashCode() * 31) + this.original.hashCode();
	}
}
