/*
 * Welcome page of the data migration flow: the migration title and its introduction text.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun MigrationWelcomeScreen() {
    // Fills the screen with the theme's surface background, and the texts inside take its content
    // colour.
    Surface(modifier = Modifier.fillMaxSize()) {
        // Inside 24 dp of padding, the texts sit 12 dp apart as one group that is centred
        // vertically, and each text is centred horizontally.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The heading sets no textAlign, so if it wraps, its lines stay start-aligned, unlike
            // the texts below it.
            Text(
                text = stringResource(R.string.migration_welcome),
                style = MaterialTheme.typography.headlineMedium,
            )
            // Centre alignment applies to each wrapped line of this text.
            Text(text = stringResource(R.string.migration_filli_boya_title), textAlign = TextAlign.Center)
            // Only the first introduction text is shown on this page.
            Text(text = stringResource(R.string.migration_filli_boya_text_1), textAlign = TextAlign.Center)
        }
    }
}
