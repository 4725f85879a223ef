/*
 * Country-dependent settings: the index of each offered country, the default country when none is
 * chosen, and the links of the current country.
 */
package unnamed

import com.renrito.colorcatch.more.domain.data.CountryUrls

object CountryConfig {
    val defaultCountryCode: String = AppCountryData.countryCodes.first()

    val countryIndices: Map<String, Int> =
        AppCountryData.countryCodes.withIndex().associate { (index, code) -> code to index }

    private var country: String = defaultCountryCode

    fun setCountry(code: String) {
        country = code
    }

    /** Only "productsUrl" is known; an unknown key or a missing link gives "". */
    fun getString(key: String): String = when (key) {
        "productsUrl" -> CountryUrls.countryLinks(country)?.productsUrl
        else -> null
    } ?: ""
}
