/*
 * Country code a new Location starts with: none.
 */
package unnamed

object CountryCodes {
    @JvmStatic
    fun default(): String = ""
}
