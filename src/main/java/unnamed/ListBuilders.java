/*
 * Static helpers for arrays and lists: copying into an Object[], clearing one slot, creating
 * ListBuilder instances, finishing a builder, and wrapping a single element.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.collections.builders.ListBuilder;

public abstract class ListBuilders {
	public static final Object[] copyToArray(Object[] array, boolean copy) {
		Intrinsics.h(array, "<this>");
		// The input comes back unchanged only when copy is true and the class test passes;
		// otherwise Arrays.copyOf makes a same-length Object[], so a String[] input returns an
		// Object[].
		if (!copy || !Intrinsics.d(array.getClass(), Object[].class)) {
			Object[] objectArray = Arrays.copyOf(array, array.length, Object[].class);
			Intrinsics.g(objectArray, "copyOf(...)");
			return objectArray;
		} else {
			return array;
		}
	}
	public static Object[] clearElementAt(int index, Object[] array) {
		Intrinsics.h(array, "array");
		// An index at or past the end is ignored, but a negative one throws.
		if (index < array.length) array[index] = null;
		return array;
	}
	public static List build(List builder) {
		Intrinsics.h(builder, "builder");
		// The argument must be a ListBuilder, or the cast throws.
		return ((ListBuilder)builder).r();
	}
	public static List newSizedListBuilder(int capacity) {
		return new ListBuilder(capacity);
	}
	public static List newListBuilder() {
		return new ListBuilder();
	}
	public static List singletonList2(Object element) {
		List<Object> list = Collections.singletonList(element);
		Intrinsics.g(list, "singletonList(...)");
		return list;
	}
}
