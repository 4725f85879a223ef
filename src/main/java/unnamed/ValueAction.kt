/*
 * A callback that hands one value back to the caller, for example a typed name or a picked colour.
 */
package unnamed

typealias ValueAction<T> = (T) -> Unit
