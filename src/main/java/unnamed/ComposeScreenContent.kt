/*
 * Screen of a feature module that has no screen of its own: the module's title.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.renrito.colorcatch.customization.Customization

@Composable
fun ComposeScreenContent(entry: NavBackStackEntry) {
    val module = Customization.getFeatureModules().firstOrNull { it.route() == entry.destination.route }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        module?.let { Text(text = stringResource(it.title)) }
    }
}
