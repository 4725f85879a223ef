/*
 * Array helpers that keep the runtime element type. copyRangeAs copies [i, i2) into an array of
 * objArr2's class, and newArrayLike makes a null-filled array of the same component type as array.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public abstract class ArrayUtils {
    public static Object[] copyRangeAs(Object[] objArr, int i, int i2, Object[] objArr2) {
        return Arrays.copyOfRange(objArr, i, i2, objArr2.getClass());
    }

    public static Object[] newArrayLike(Object[] array, int size) {
        return (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
    }
}
