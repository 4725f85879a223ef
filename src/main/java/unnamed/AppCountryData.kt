/*
 * The countries this build offers at first start (the countries the app has web links for) and
 * the swatch catalogues each one enables. The user's current choice is read from AppCountry.
 */
package unnamed

import com.renrito.colorcatch.core.appcountry.domain.AppCountry
import com.renrito.colorcatch.customization.AppCountriesCustomization

object AppCountryData : AppCountriesCustomization {
    override val countryCodes: List<String> = listOf(
        "MY", "BD", "ID", "TR", "PH", "TH", "PK", "EG", "VN", "IR", "IN", "KZ", "KG", "GE", "AZ", "IQ",
    )

    /**
     * No per-country catalogue list ships with the sources, so no swatch is tied to a country:
     * choosing a country keeps every swatch's status.
     */
    override val countrySwatchMap: Map<String, List<Int>> = emptyMap()

    val selectedCountry: String? get() = AppCountry.userCountryISO
}
