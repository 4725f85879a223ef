/*
 * Turns WebView load callbacks into the shared loading flag and switches to the fallback URL when
 * a main-frame load other than the fallback's fails.
 */
package unnamed

import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class LoadStateWebViewClient(
    private val loading: MutableState<Boolean>,
    private val fallbackUrl: String?
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.visibility = View.VISIBLE
        loading.value = false
    }

    /**
     * Every reported request error clears loading; only a main-frame error that is not for
     * fallbackUrl itself loads fallbackUrl when it is non-null.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Log.e("WebView", "Error loading ${request?.url}: ${error?.description}")
        loading.value = false
        if (request?.isForMainFrame == true && request.url?.toString() != fallbackUrl) {
            fallbackUrl?.let { view?.loadUrl(it) }
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        val statusCode = errorResponse?.statusCode
        Log.e("WebView", "HTTP error $statusCode on ${request?.url}")
        // A null status code is never in the range. For example, a main-frame 404 or 503 loads
        // the fallback, while 302 does not, nor does an error of the fallback itself. Loading is not
        // cleared here.
        if (request?.isForMainFrame == true && statusCode in 400..599 && request.url?.toString() != fallbackUrl) {
            fallbackUrl?.let { view?.loadUrl(it) }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning false lets the WebView itself load every navigation.
        return false
    }
}
