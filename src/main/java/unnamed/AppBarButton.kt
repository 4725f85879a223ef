/*
 * An app bar button: an icon whose label is its content description.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun AppBarButton(imagePainterId: Int, label: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier) {
    IconButton(onClick = onClick, enabled = enabled, modifier = modifier) {
        // The icon is held at 24 dp whatever size the modifier gives the button, and the label is
        // used only as the content description, so no text is drawn; enabled and onClick pass
        // straight to the IconButton.
        Icon(painter = painterResource(imagePainterId), contentDescription = label, modifier = Modifier.size(24.dp))
    }
}
