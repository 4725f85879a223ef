/*
 * Builds a new ArrayIterator over the given array.
 */
package unnamed;

import java.util.Iterator;

public abstract class ArrayIterators {
	public static final Iterator iteratorOf(Object[] array) {
		Intrinsics.h(array, "array");
		return new ArrayIterator(array);
	}
}
