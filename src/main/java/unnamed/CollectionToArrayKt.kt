/*
 * Copies a collection's elements into an Object array by walking its iterator and using size only
 * as a first guess for the array length. When the iterator yields more elements, the array grows
 * by half. When it yields fewer, the result is trimmed, or in the one-argument form a null is
 * written after the last element. The one-argument form fills the caller's array when it can hold
 * size elements.
 */
package unnamed

/**
 * Shared zero-length result for empty collections, so none is allocated for them.
 */
@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

fun Collection<*>.toObjectArray(): Array<Any?> {
    val size = this.size
    if (size == 0) return EMPTY_ARRAY
    val iter = this.iterator()
    // size can report elements the iterator does not yield, so emptiness is checked again.
    if (!iter.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iter.next()
        if (i >= result.size) {
            if (!iter.hasNext()) return result
            // grow by half when the collection yields more elements than its size promised
            var newSize = (i * 3 + 1) ushr 1
            // If i*3+1 overflowed, newSize is not above i, so it is clamped just below
            // Int.MAX_VALUE, and an OutOfMemoryError is thrown once that limit is reached;
            // normally i=4 gives 13 ushr 1 = 6.
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iter.hasNext()) {
            // Fewer elements than promised: size 5 with only 3 yielded returns a 3-element copy.
            return result.copyOf(i)
        }
    }
}

fun Collection<*>.toObjectArray(array: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    val iter = this.iterator()
    if (!iter.hasNext()) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    // Otherwise a new array of the caller's component type is created by reflection.
    var dest = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
        array.javaClass.componentType, size
    ) as Array<Any?>
    var i = 0
    while (true) {
        dest[i++] = iter.next()
        if (i >= dest.size) {
            if (!iter.hasNext()) return dest
            // grow by half when the collection yields more elements than its size promised
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            dest = dest.copyOf(newSize)
        } else if (!iter.hasNext()) {
            if (dest === array) {
                // The null after the last element marks the end inside a larger caller array;
                // there is no marker when the elements fill it exactly.
                array[i] = null
                return array
            } else {
                return dest.copyOf(i)
            }
        }
    }
}
