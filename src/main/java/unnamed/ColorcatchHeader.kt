/*
 * Title shown above the measuring-device panel when the colour designer is full screen.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun FullScreenHeader() {
    Text(
        text = stringResource(R.string.colorcatch),
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.titleMedium,
    )
}
