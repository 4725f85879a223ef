/*
 * State of the vendor-server screen shared by APIScreen and APIStatusDialog: a loading flag, an
 * information message with a details text, or an error given as two string resources with the
 * action to run when it is dismissed. Each show call replaces what was shown before; dismiss
 * clears everything.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

data class APIMessageText(val title: String, val details: String)

data class APIUiText(@StringRes val titleRes: Int, @StringRes val messageRes: Int, val onDismiss: () -> Unit)

class ApiScreenViewModel {
    private val loadingState = mutableStateOf(false)
    val isLoading: Boolean get() = loadingState.value
    var message by mutableStateOf<APIMessageText?>(null)
        private set
    var error by mutableStateOf<APIUiText?>(null)
        private set

    fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }

    fun showMessage(text: APIMessageText) {
        loadingState.value = false
        error = null
        message = text
    }

    fun showError(text: APIUiText) {
        loadingState.value = false
        message = null
        error = text
    }

    fun dismiss() {
        loadingState.value = false
        message = null
        error = null
    }
}
