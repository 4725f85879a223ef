/*
 * Builds comparators that order values by a list of selector functions. Each selector's results
 * are compared in turn, with null before non-null, and the first difference decides.
 */
package unnamed

import java.util.Comparator

object ComparatorUtils {
    fun selectorComparator(
        vararg selectors: (Any?) -> Any?
    ): Comparator<Any?> {
        // An empty list would rank every pair as equal, so an empty call throws
        // IllegalArgumentException.
        require(selectors.size > 0)
        return Comparator { o1, o2 -> ComparatorUtils.compareSelectors(selectors, o1, o2) }
    }

    fun compareSelectors(vns: Array<out (Any?) -> Any?>, o1: Any?, o2: Any?): Int {
        return compareWithSelectors(o1, o2, vns)
    }

    // A null value sorts before any non-null value.
    fun compareNullable(
        comparable1: Comparable<Any?>?,
        comparable2: Comparable<Any?>?,
    ): Int {
        return when {
            // The same reference, including two nulls, is equal before the null checks run.
            comparable1 === comparable2 -> 0
            comparable1 == null -> -1
            comparable2 == null -> 1
            else -> comparable1.compareTo(comparable2)
        }
    }

    fun compareBy(
        o1: Any?,
        o2: Any?,
        vararg selectors: (Any?) -> Any?
    ): Int {
        require(selectors.size > 0)
        return compareWithSelectors(o1, o2, selectors)
    }

    // The first selector whose values differ decides the order.
    fun compareWithSelectors(o1: Any?, o2: Any?, vns: Array<out (Any?) -> Any?>): Int {
        // For pairs (1,5) and (1,3), the first selector ties at 1 and 1, and the second gives 5
        // against 3, so the result is positive.
        for (vn in vns) {
            val value1 = vn(o1) as Comparable<Any?>?
            val value2 = vn(o2) as Comparable<Any?>?
            val result = compareNullable(value1, value2)
            if (result != 0) return result
        }
        return 0
    }

    fun naturalOrder(): Comparator<Any> =
        kotlin.comparisons.naturalOrder<Comparable<Any>>() as Comparator<Any>
}
