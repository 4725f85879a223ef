/*
 * Keeps a web page clear of the app's top bar, which is drawn over the content.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun WebTopBar() {
    Spacer(modifier = Modifier.statusBarsPadding().height(64.dp))
}
