/*
 * Holds one country's web links: only imageBannerUrl and bannerAndroidURL must be given, and every
 * other link is null when absent.
 */
package com.renrito.colorcatch.more.domain.data

data class CountryLinks(
    val productsUrl: String? = null,
    val storeLocatorUrl: String? = null,
    val guideUrl: String? = null,
    val contactUrl: String? = null,
    val bookPainterUrl: String? = null,
    val aboutUsUrl: String? = null,
    val advisoryUrl: String? = null,
    val termsUrl: String? = null,
    val privacyUrl: String? = null,
    val imageBannerUrl: String,
    val bannerAndroidURL:String,
    val paintCalculatorUrl: String? = null
)
