/*
 * Holds a capacity behind abstract accessors, and its static helper sets a capacity that may
 * default to one past the current one.
 */
package unnamed;

public abstract class CapacityBuffer {
	public abstract Object getStorage();
	public abstract void setCapacity(int capacity);
	public abstract int getCapacity();
	// Bit 0 of mask selects the default capacity, one more than the current one.
	public static void ensureCapacity(CapacityBuffer buffer, int capacity, int mask, Object marker) {
		// A non-null marker always throws.
		if ((marker != null)) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
		}
		if ((mask & 0x1) != 0) {
			capacity = buffer.getCapacity() + 1;
		}
		// With mask 1 and current capacity 7, the argument is ignored and 8 is set.
		buffer.setCapacity(capacity);
	}
}
