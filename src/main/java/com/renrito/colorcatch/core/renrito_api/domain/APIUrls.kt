/*
 * Builds the request URLs for a remote web service from string resources that are decoded each
 * time they are read. buildBaseUri supplies the shared scheme, authority and two leading path
 * segments. Each public builder appends one endpoint segment and its query parameters, then
 * renders the result as a string. The two suspend builders first read two stored preferences from
 * AppDataStore, so they must run inside a coroutine. The selling-points builder needs only the
 * context and a location.
 */
package com.renrito.colorcatch.core.renrito_api.domain

import android.content.Context
import android.net.Uri
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.core.location.data.models.Location
import com.renrito.nipponpaintcolourcreations.R
import unnamed.utf64DecodeString

object APIUrls {

    // URL parts are stored encoded in the string resources.
    fun getDecodedString(context: Context, id: Int): String =
        context.getString(id).utf64DecodeString()

    /**
     * A new Uri.Builder is made on every call, so callers can append their own segments without
     * affecting one another.
     */
    fun buildBaseUri(context: Context): Uri.Builder = Uri.Builder()
        .scheme(getDecodedString(context, R.string.url_scheme))
        .authority(getDecodedString(context, R.string.url_authority))
        .appendPath(getDecodedString(context, R.string.url_folder_renrito))
        .appendPath(getDecodedString(context, R.string.url_folder_webservice))

    suspend fun getCheckIphoneURL(context: Context, uid: String): String {
        // Both preference values are awaited before the builder chain starts. They are appended as
        // query values in this order: secondary first, then primary.
        val secondaryPreference = AppDataStore.getSecondaryPreference()
        val primaryPreference = AppDataStore.getPrimaryPreference()
        val uri = buildBaseUri(context)
            .appendPath(getDecodedString(context, R.string.url_check_iphone))
            .appendQueryParameter(
                getDecodedString(context, R.string.url_colorcatch_sn),
                secondaryPreference
            )
            .appendQueryParameter(
                getDecodedString(context, R.string.url_param_password),
                primaryPreference
            )
            .appendQueryParameter(getDecodedString(context, R.string.url_param_iphone_uid), uid)
            .appendQueryParameter(getDecodedString(context, R.string.url_param_duplicate), "1")
        return uri.build().toString()
    }

    /**
     * Latitude and longitude are added through Double.toString, so 48.85 becomes "48.85". The app
     * id is read with plain getString and is not decoded, unlike every other resource used here.
     */
    fun getSellingPointsUrl(context: Context, location: Location): String {
        val builder = buildBaseUri(context)
            .appendPath(getDecodedString(context, R.string.url_selling_points))
            .appendQueryParameter(
                getDecodedString(context, R.string.url_param_code),
                getDecodedString(context, R.string.url_const_value_selling_code)
            )
            .appendQueryParameter(
                getDecodedString(context, R.string.url_param_lat),
                location.latitude.toString()
            )
            .appendQueryParameter(
                getDecodedString(context, R.string.url_param_long),
                location.longitude.toString()
            )
            .appendQueryParameter(
                getDecodedString(context, R.string.url_param_v),
                getDecodedString(context, R.string.url_const_value_version)
            )
            .appendQueryParameter(
                getDecodedString(context, R.string.url_param_app_id),
                context.getString(R.string.selling_points_app_id)
            )
        return builder.build().toString()
    }

    suspend fun getUpdateIphoneURL(
        context: Context,
        nuancierId: String,
        uid: String
    ): String {
        val secondaryPreference = AppDataStore.getSecondaryPreference()
        val primaryPreference = AppDataStore.getPrimaryPreference()
        // Uses the same parameter layout as the check URL, without the duplicate flag, and adds
        // nuancierId after uid. appendQueryParameter percent-encodes each value.
        return buildBaseUri(context)
            .appendPath(getDecodedString(context, R.string.url_update_iphone))
            .appendQueryParameter(
                getDecodedString(context, R.string.url_colorcatch_sn),
                secondaryPreference
            )
            .appendQueryParameter(
                getDecodedString(context, R.string.url_param_password),
                primaryPreference
            )
            .appendQueryParameter(getDecodedString(context, R.string.url_param_iphone_uid), uid)
            .appendQueryParameter(getDecodedString(context, R.string.url_param_nuancier_id), nuancierId)
            .build()
            .toString()
    }
}
