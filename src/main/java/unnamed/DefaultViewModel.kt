/*
 * The main activity's view model for keeping the swatch catalogues up to date with the vendor
 * server: updateSwatches asks the server which swatches changed and installs them. A failure code
 * (APIClient.RESPONSE_*) is kept in apiStatus, where the shell shows it, until resetStatus.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.renrito.colorcatch.core.renrito_api.domain.APIClient

class DefaultViewModel : ViewModel() {
    private val client = APIClient()

    private val status: MutableState<Int?> = mutableStateOf(null)
    val apiStatus: State<Int?> = status

    /** forceInstall 1 is handed to APIClient.parseSwatchList as true. */
    fun updateSwatches(forceInstall: Int) {
        client.getCheckIphone(object : ResponseCallback {
            override fun onResult(code: Int, body: String) {
                if (code != APIClient.RESPONSE_NO_UPDATE) {
                    status.value = code
                    return
                }
                val swatchesToUpdate = mutableMapOf<Int, Boolean>()
                APIClient.parseSwatchList(body, forceInstall == 1).forEach { (id, update) ->
                    if (id != null) swatchesToUpdate[id] = update == true
                }
                if (swatchesToUpdate.isEmpty()) return
                client.getUpdateIphone(swatchesToUpdate, object : ResponseCallback {
                    override fun onResult(code: Int, body: String) {
                        if (code != APIClient.RESPONSE_NO_UPDATE) status.value = code
                    }

                    override fun onFailure(code: Int) {
                        status.value = code
                    }
                })
            }

            override fun onFailure(code: Int) {
                status.value = code
            }
        })
    }

    fun resetStatus() {
        status.value = null
    }
}
