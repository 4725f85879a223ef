/*
 * One pixel of a painting edit: its index in the image (y * width + x) and the label recorded for
 * it (the label painted, or the label an erase removed).
 */
package unnamed

class PixelChange(val index: Int, val label: Int)
