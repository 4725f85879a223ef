/*
 * Array helpers that create a null-filled array with another array's runtime element type, hash
 * nested arrays by content, and reject a toIndex above the size.
 */
package unnamed

import java.util.Arrays

internal fun <T> arrayOfNulls(reference: Array<out T?>, size: Int): Array<T> =
    (java.lang.reflect.Array.newInstance(reference::class.java.componentType, size) as Array<T>)


internal fun Array<out Any?>?.deepHash(): Int = Arrays.deepHashCode(this)


internal fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
