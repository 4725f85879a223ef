/*
 * Top of the directories screen: the store-locator picture, centred.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun DirectoriesHeader() {
    // The picture is decorative: a null contentDescription keeps it out of accessibility readouts,
    // and size fixes it as a 96dp square.
    Image(
        painter = painterResource(R.drawable.store_locator),
        contentDescription = null,
        modifier = Modifier.size(96.dp),
    )
}
