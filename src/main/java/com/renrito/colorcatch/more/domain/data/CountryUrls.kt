/*
 * Maps a two-letter country code to a fixed set of links and returns that set to the caller. Each
 * entry is a CountryLinks built from twelve positional arguments, so a value's meaning comes only
 * from its position, which must follow the constructor's parameter order. countryLinks is the
 * single lookup path: it takes a code and returns one of the shared entries, or null. All entries
 * are created together the first time the object is touched and are then reused by every caller.
 */
package com.renrito.colorcatch.more.domain.data

/**
 * As a Kotlin object this is a singleton: every property below is set once, during the object's
 * first initialization, and the same references are handed out on every lookup.
 */
object CountryUrls {
    /**
     * Of all the entries, only MY fills the eighth, ninth and twelfth positions; it leaves the
     * fifth and seventh null.
     */
    val MY = CountryLinks(
        "https://brand-my.example/products",
        "https://brand-my.example/dealer",
        "https://resources.brand.example/my/icolor/learning",
        "https://brand-my.example/contact-us",
        null,
        "https://brand-my.example/about-us",
        null,
        "https://brand-my.example/terms-and-conditions",
        "https://brand-my.example/privacy-and-policy",
        "https://vendor.example/assets/images/brand/marketing_banner.jpg",
        "https://vendor.example/brand/marketing-resource-link",
        "https://www.brand-my.example/paint-calculator/"
    )

    /**
     * The fifth and seventh positions hold the same string here. The eighth, ninth and twelfth are
     * null, as in every entry except MY.
     */
    val ID = CountryLinks(
        "https://www.brand-id.example/products/eksterior-n-atap/dinding-eksterior",
        "https://www.brand-id.example/stores",
        "https://resources.brand.example/id/icolor/learning",
        "https://www.brand-id.example/corporate/hubungi-kami",
        "https://api.whatsapp.com/message/EXAMPLE0000001",
        "https://www.brand-id.example/corporate/tentang-kami/latar-belakang",
        "https://api.whatsapp.com/message/EXAMPLE0000001",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_id.jpg",
        "https://vendor.example/brand/marketing-resource-link_id",
        null
    )

    /**
     * TR is the only entry that fills the first position but leaves the third null. Any reader of
     * the third value must therefore handle null even for countries that have most of their links.
     */
    val TR = CountryLinks(
        "https://www.brand-tr.example/urunler",
        "https://www.brand-tr.example/iletisim/satis-noktalari",
        null,
        "https://www.brand-tr.example/iletisim/iletisim-formu",
        "https://www.brand-tr.example/ustam",
        "https://www.brand-tr.example/hakkimizda",
        "https://www.brand-tr.example/hizmetler",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_tr.jpg",
        "https://vendor.example/brand/marketing-resource-link_tr",
        null
    )

    /**
     * BD and the entries after it, up to VN, use the same third-position string as one another.
     * Their fifth and seventh positions vary per country.
     */
    val BD = CountryLinks(
        "https://www.brand-bd.example/products/",
        "https://www.brand-bd.example/dealer",
        "https://resources.brand.example/my/icolor/learning",
        "https://www.brand-bd.example/contact-us",
        null,
        "https://www.brand-bd.example/",
        null,
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_bd.jpg",
        "https://vendor.example/brand/marketing-resource-link_bd",
        null
    )

    /**
     * Here the fifth position is null while the seventh is filled, the opposite of what a reader
     * might assume from entries such as TH.
     */
    val PK = CountryLinks(
        "https://brand-pk.example/productcategory/water-based-matt-emulsion/",
        "https://brand-pk.example/store_locator/",
        "https://resources.brand.example/my/icolor/learning",
        "https://brand-pk.example/contact-us/",
        null,
        "https://brand-pk.example/about-us/",
        "https://brand-pk.example/services/",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_pk.jpg",
        "https://vendor.example/brand/marketing-resource-link_pk",
        null
    )

    /**
     * PH follows the same shape as PK: the fifth position is null, the seventh is filled, and the
     * eighth, ninth and twelfth are null.
     */
    val PH = CountryLinks(
        "https://www.brand-ph.example/products/exterior-wall",
        "https://www.brand-ph.example/dealers",
        "https://resources.brand.example/my/icolor/learning",
        "https://www.brand-ph.example/corporates/contact_us",
        null,
        "https://www.brand-ph.example/corporates",
        "https://www.brand-ph.example/inspirations/colour_education",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_ph.jpg",
        "https://vendor.example/brand/marketing-resource-link_ph",
        null
    )

    /**
     * TH fills both the fifth and seventh positions. Only the eighth, ninth and twelfth are null.
     */
    val TH = CountryLinks(
        "https://www.brand-th.example/products/",
        "https://www.brand-th.example/search-shop/",
        "https://resources.brand.example/my/icolor/learning",
        "https://www.brand-th.example/contact-us/",
        "https://services.brand-th.example/",
        "https://www.brand-th.example/about-us/",
        "https://www.brand-th.example/colours-library/",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_th.jpg",
        "https://vendor.example/brand/marketing-resource-link_th",
        null
    )

    /**
     * EG leaves the fifth, seventh, eighth, ninth and twelfth positions null, so only seven of its
     * twelve values are set.
     */
    val EG = CountryLinks(
        "https://www.brand-eg.example/products.html",
        "https://www.brand-eg.example/shops.html",
        "https://resources.brand.example/my/icolor/learning",
        "https://www.brand-eg.example/contact.html",
        null,
        "https://www.brand-eg.example/about.html",
        null,
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_eg.jpg",
        "https://vendor.example/brand/marketing-resource-link_eg",
        null
    )

    /**
     * The seventh value is already percent-encoded, so it can be used as a URL as it stands.
     * Encoding it again would turn each percent sign into an escaped percent and break the path.
     */
    val IR = CountryLinks(
        "https://brand-ir.example/en/product-category/catalog-products/",
        "https://brand-ir.example/en/locate-us/",
        "https://resources.brand.example/my/icolor/learning",
        "https://brand-ir.example/en/contact-us/",
        "https://brand-ir.example/en/painting-services/",
        "https://brand-ir.example/en/about-us/",
        "https://brand-ir.example/%d9%86%d8%ad%d9%88%d9%87-%d8%a7%d9%86%d8%aa%d8%ae%d8%a7%d8%a8-%d8%b1%d9%86%da%af/",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_ir.jpg",
        "https://vendor.example/brand/marketing-resource-link_ir",
        null
    )

    /**
     * IN fills the same positions as IR and TH, with the eighth, ninth and twelfth left null.
     */
    val IN = CountryLinks(
        "https://brand-in.example/product/",
        "https://brand-in.example/dealer-store-locator/",
        "https://resources.brand.example/my/icolor/learning",
        "https://brand-in.example/contact-us/",
        "https://brand-in.example/painting-services/",
        "https://brand-in.example/about-us/",
        "https://brand-in.example/connect/",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_in.jpg",
        "https://vendor.example/brand/marketing-resource-link_in",
        null
    )

    /**
     * VN leaves the fifth position null but fills the seventh.
     */
    val VN = CountryLinks(
        "https://brand-vn.example/en/interior-paint",
        "https://brand-vn.example/en/tim-dai-ly",
        "https://resources.brand.example/my/icolor/learning",
        "https://brand-vn.example/en/contact",
        null,
        "https://brand-vn.example/en/about-us",
        "https://brand-vn.example/en/colour-scheme-service",
        null,
        null,
        "https://vendor.example/assets/images/brand/marketing_banner_vn.jpg",
        "https://vendor.example/brand/marketing-resource-link_vn",
        null
    )

    /**
     * KZ, KG, GE, AZ and IQ set only the tenth and eleventh positions; the other ten are null.
     * Those two positions are non-null in every entry, so they are the only values a caller can
     * count on for any recognised country.
     */
    val KZ = CountryLinks(null, null, null, null, null, null, null, null, null,
        "https://vendor.example/assets/images/brand/marketing_banner_kz.jpg",
        "https://vendor.example/brand/marketing-resource-link_kz",
        null)

    val KG = CountryLinks(null, null, null, null, null, null, null, null, null,
        "https://vendor.example/assets/images/brand/marketing_banner_kg.jpg",
        "https://vendor.example/brand/marketing-resource-link_kg",
        null)

    val GE = CountryLinks(null, null, null, null, null, null, null, null, null,
        "https://vendor.example/assets/images/brand/marketing_banner_ge.jpg",
        "https://vendor.example/brand/marketing-resource-link_ge",
        null)

    val AZ = CountryLinks(null, null, null, null, null, null, null, null, null,
        "https://vendor.example/assets/images/brand/marketing_banner_az.jpg",
        "https://vendor.example/brand/marketing-resource-link_az",
        null)

    val IQ = CountryLinks(null, null, null, null, null, null, null, null, null,
        "https://vendor.example/assets/images/brand/marketing_banner_iq.jpg",
        "https://vendor.example/brand/marketing-resource-link_iq",
        null)

    /**
     * Matching is exact and case-sensitive, and the return type is CountryLinks?. For example,
     * "TH" returns TH, while "th", "US" or a null argument all reach else and return null. An
     * entry declared above without a matching branch here can never be returned.
     */
    fun countryLinks(country: String?) = when (country) {
        "MY" -> MY
        "BD" -> BD
        "ID" -> ID
        "TR" -> TR
        "PH" -> PH
        "TH" -> TH
        "PK" -> PK
        "EG" -> EG
        "VN" -> VN
        "IR" -> IR
        "IN" -> IN
        "KZ" -> KZ
        "KG" -> KG
        "GE" -> GE
        "AZ" -> AZ
        "IQ" -> IQ
        else -> null
    }
}
