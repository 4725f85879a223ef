/*
 * Shows a web page inside Compose. In inspection mode a plain placeholder is drawn; otherwise an
 * AndroidView builds the WebView once through createWebView and calls loadOnlineUrl on every
 * update pass. One remembered loading flag is shared by the spinner and the WebViewClient, which
 * clears it when a load ends or fails. An optional fallback URL is loaded when the online URL is
 * blank or its load fails.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Drawn by WebViewScreen when LocalInspectionMode is true: it fills the space with the theme
 * surface color and centers the given text.
 */
@Composable
fun FakeAndroidView(
    modifier: Modifier = Modifier,
    text: String = "AndroidView Placeholder"
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
fun WebViewScreen(
    onlineUrl: String,
    fallbackUrl: String? = null
) {
    // Remembered so that the client made in the factory and the spinner check read the same
    // instance across recompositions. It starts true so the spinner shows until the first page
    // finishes.
    val loading = remember { mutableStateOf(true) }
    val isInPreview = LocalInspectionMode.current

    if (isInPreview) {
        FakeAndroidView(
            modifier = Modifier.fillMaxSize()
        )
    } else {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The factory runs once, but update runs after it and again on later recompositions,
            // so loadOnlineUrl has to cope with repeated calls.
            AndroidView(
                factory = { context -> createWebView(loading, fallbackUrl, context) },
                modifier = Modifier
                    .fillMaxSize()
                    .defaultMinSize(minWidth = 100.dp, minHeight = 100.dp)
                    .statusBarsPadding()
                    .pointerInput(Unit) { }
                    .background(MaterialTheme.colorScheme.surface),
                update = { webView ->
                    loadOnlineUrl(onlineUrl, loading, fallbackUrl, webView)
                }
            )
            // Box stacks later children on top, so the spinner is centered over the WebView until
            // the client sets loading to false.
            if (loading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}

fun createWebView(
    loading: MutableState<Boolean>,
    fallbackUrl: String?,
    context: Context
) = WebView(context).apply {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.loadWithOverviewMode = true
    settings.useWideViewPort = true
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    settings.allowFileAccess = true
    settings.textZoom = 100
    // Every load goes to the network and skips the HTTP cache.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    // The client gets the same loading state and fallbackUrl, so the page callbacks can hide the
    // spinner and switch to the fallback.
    webViewClient = LoadStateWebViewClient(loading, fallbackUrl)
}

fun loadOnlineUrl(
    onlineUrl: String,
    loading: MutableState<Boolean>,
    fallbackUrl: String?,
    webView: WebView
) {
    val normalizedUrl = onlineUrl.trim()
    val currentUrl = webView.url

    if (currentUrl == null || currentUrl != normalizedUrl) {
        if (normalizedUrl.isNotBlank()) {
            webView.loadUrl(normalizedUrl)
        } else {
            Log.e("WebView", "Empty or blank online URL provided")
            // No page load starts here, so onPageFinished would never clear the spinner; it is
            // cleared directly. A non-blank fallback is then loaded.
            loading.value = false
            fallbackUrl?.takeIf { it.isNotBlank() }?.let { webView.loadUrl(it) }
        }
    }
}
