/*
 * Holds one selling point's contact, address and map data as a serializable value, with every
 * field defaulting to an empty string or zero. The derived getters recompute their text on every
 * read from the current fields, several of which are mutable. compareTo orders points by
 * locationDistance alone, so sorting a list puts the nearest point first.
 */
package unnamed

import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Contains information on an individual or commercial selling point
 *
 * @property type type of selling point
 * @property name name of the selling point
 * @property firstName first name
 * @property lastName last name
 * @property address address (road number and name)
 * @property cp zip code
 * @property location postal code area
 * @property state state, if applicable
 * @property country region code of the country
 * @property phone phone number (if any)
 * @property mobilePhone mobile number (if any)
 * @property fax FAX number (if any)
 * @property email email address
 * @property webSite web address
 * @property description longer description of the sellingPoint
 * @property coordinateLong longitude coordinate
 * @property coordinateLat latitude coordinate
 * @property locationDistance distance between search point and sellingPoint
 * @property id identifier of the selling point in the directory
 * @property brand brand the selling point sells
 * @property paintesCategories categories of paints it sells
 * @property referenceTypes kinds of references it holds
 */
@Serializable
data class SellingPoint(
	val type: String = "",
	var name: String = "",
	val firstName: String = "",
	val lastName: String = "",
	var address: String = "",
	var cp: String = "",
	var location: String = "",
	val state: String = "",
	var country: String = "",
	val phone: String = "",
	val mobilePhone: String = "",
	val fax: String = "",
	val email: String = "",
	val webSite: String = "",
	val description: String = "",
	val locationDistance: Float = 0.0f,
	var coordinateLong: Double = 0.0,
	var coordinateLat: Double = 0.0,
	val id: String = "",
	val brand: String = "",
	val paintesCategories: String = "",
	val referenceTypes: String = "",
) : Comparable<SellingPoint> {

    /**
     * With a blank name, lastName "B" and firstName "A" give "B A"; the space is added only when
     * both parts are present.
     */
    val displayName
        get() =
            if (!name.isBlank()) {
                name
            } else {
                buildString {
                    if (!lastName.isBlank()) {
                        append(lastName)
                    }
                    if (!firstName.isBlank()) {
                        if (this.length > 0) {
                            append(" ")
                        }
                        append(firstName)
                    }
                }
            }

    val countryName: String
        get() =
            if (!country.isBlank()) {
                // country is treated as a region code and named in the default locale's language,
                // e.g. "FR" with English gives "France"; a value that is not a well-formed region
                // code makes setRegion throw IllformedLocaleException.
                val locale = Locale.Builder()
                    .setLanguage(Locale.getDefault().language)
                    .setRegion(country)
                    .build()
                locale.getDisplayCountry(locale)
            } else {
                ""
            }

    /**
     * Blank parts are not dropped, so inner spaces and newlines remain; trim removes only leading
     * and trailing whitespace, and an all-empty point yields "".
     */
    val fullAddress: String
        get() =
            (address + "\n" + cp + " " + location + " " + state + "\n" + countryName)
                .trim()

    /**
     * Gives "lastName firstName" only when name is non-blank; with a blank name the result is
     * empty.
     */
    val personName
        get() =
            if (!name.isBlank()) {
                buildString {
                    if (!lastName.isBlank()) {
                        append(lastName)
                    }
                    if (!firstName.isBlank()) {
                        if (this.length > 0) {
                            append(" ")
                        }
                        append(firstName)
                    }
                }
            } else {
                ""
            }

    /**
     * Two points at equal distance compare as 0 even though the data-class equals, which checks
     * every field, can still be false.
     */
    override fun compareTo(other: SellingPoint): Int {
        return this.locationDistance.compareTo(other.locationDistance)
    }
    /**
     * trimIndent strips the raw string's common indentation and its blank first and last lines.
     */
    override fun toString() = """
        ********** SellingPoint type $type **********
        - name = $name, firstName = $firstName, lastName = $lastName
        - address = $address, cp = $cp, location = $location
        - state = $state, country = $country
        - phone = $phone, mobile = $mobilePhone, fax = $fax
        - email = $email, webSite = $webSite, desc = $description
        - lat = $coordinateLat, long = $coordinateLong, distance = $locationDistance
    """.trimIndent()
}
