/*
 * A callback without arguments: built as ClickAction { ... } or from a lambda, run with invoke().
 */
package unnamed

fun interface ClickAction {
    operator fun invoke()
}
