/*
 * A full-screen dialog showing a web page (WebViewScreen) with a close button; closing or a back
 * press calls onDismiss.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun WebViewDialog(url: String, onDismiss: () -> Unit) {
    // Turning off the platform's default width lets the dialog span the whole window; with it on,
    // the fillMaxSize below would be capped at the platform's dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Box draws its children in order, so the page is drawn first and the close button
                // declared after it sits on top of the page instead of beneath it.
                WebViewScreen(onlineUrl = url)
                // TopEnd pins the button to the top corner on the end side (right in left-to-right
                // layouts); its tap goes to the same onDismiss as the dialog's dismiss request.
                IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = "Close")
                }
            }
        }
    }
}
