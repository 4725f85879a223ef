/*
 * A plain page with the app's full name, the build's custom text when it has one, and the
 * version.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.customization.Customization
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun StaticPageScreen() {
    // The Surface fills the screen and supplies the theme's background and content colour behind
    // the text.
    Surface(modifier = Modifier.fillMaxSize()) {
        // spacedBy with CenterVertically keeps 12dp between lines and centres the whole group
        // vertically.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = stringResource(R.string.app_name_full), style = MaterialTheme.typography.headlineMedium)
            // This line is shown only when getCustomText returns a value; otherwise nothing takes
            // its place.
            Customization.getCustomText()?.let { Text(text = it) }
            // The version label and the version code are joined by a single space.
            Text(text = "${stringResource(R.string.version)} ${Customization.getVersionCode()}")
        }
    }
}
