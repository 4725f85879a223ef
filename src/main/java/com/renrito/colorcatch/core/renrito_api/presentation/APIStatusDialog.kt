/*
 * Turns an APIClient.RESPONSE_* code reported by the swatch update into what the user sees. A
 * refused password opens the login dialog (PASS_ERROR), whose serial and password are stored for
 * the next update; every other error goes onto the shared ApiScreenViewModel (drawn by
 * APIScreen). onRetry runs when the user is done with either.
 */
package com.renrito.colorcatch.core.renrito_api.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.renrito.colorcatch.core.renrito_api.domain.APIClient
import com.renrito.colorcatch.settings.data.AppDataStore
import kotlinx.coroutines.launch
import com.renrito.nipponpaintcolourcreations.R
import unnamed.APIUiText
import unnamed.ApiScreenViewModel

/**
 * RESPONSE_NO_UPDATE shows nothing. RESPONSE_PASSWORD_ERROR shows the login dialog. Every other
 * code becomes an error on appState, shown by APIScreen, whose OK button runs onRetry.
 */
@Composable
fun APIStatusDialog(code: Int, appState: ApiScreenViewModel, onRetry: () -> Unit) {
    if (code == APIClient.RESPONSE_PASSWORD_ERROR) {
        val scope = rememberCoroutineScope()
        ColorcatchLoginScreen(
            type = LoginViewType.PASS_ERROR,
            onResult = { serial, pass ->
                scope.launch {
                    AppDataStore.setNewColorcatch(serial, pass)
                    onRetry()
                }
            },
            onCancel = onRetry
        )
        return
    }
    LaunchedEffect(code) {
        statusText(code, onRetry)?.let { appState.showError(it) }
    }
}

private fun statusText(code: Int, onRetry: () -> Unit): APIUiText? = when (code) {
    APIClient.RESPONSE_NO_UPDATE -> null
    APIClient.RESPONSE_UNKNOWN_HOST -> APIUiText(
        R.string.network_error,
        R.string.check_your_internet_connection_the_ip_address_of_a_host_could_not_be_determined,
        onRetry
    )
    APIClient.RESPONSE_TIMEOUT -> APIUiText(
        R.string.server_timeout,
        R.string.the_server_is_taking_to_long_to_respond_this_can_be_caused_by_either_poor_connectivity_or_an_error_with_our_servers,
        onRetry
    )
    APIClient.RESPONSE_EMPTY -> APIUiText(
        R.string.network_connection_error,
        R.string.check_your_internet_connection,
        onRetry
    )
    APIClient.RESPONSE_PARAMETER_ERROR -> APIUiText(
        R.string.activation_limit_reached,
        R.string.the_number_of_devices_limited_to_5_already_registered_on_your_colorcatch_account_has_been_exceeded,
        onRetry
    )
    else -> APIUiText(
        R.string.update_failed,
        R.string.an_error_occurred_during_the_update_please_contact_renrito_support_for_more_information,
        onRetry
    )
}
