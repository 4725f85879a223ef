/*
 * A callback that receives one value, for example a colour position or a swatch colour id.
 */
package unnamed

typealias OneArgAction<T> = (T) -> Unit
