/*
 * The settings screen: a title row, then one section per customization page listing its options,
 * with the stored option selected. Choosing an option stores it; system back runs onBackPress.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.colorcatch.settings.presentation.viewmodels.SettingsViewModel
import com.renrito.nipponpaintcolourcreations.R
import kotlinx.coroutines.launch

/**
 * Title row of the settings screen, shown with the settings text.
 */
@Composable
fun SettingsTopBar() {
    // statusBarsPadding comes before padding, so the 64dp top gap starts below the status bar.
    Text(
        text = stringResource(R.string.settings),
        style = MaterialTheme.typography.headlineSmall,
        modifier = Modifier.statusBarsPadding().padding(start = 24.dp, top = 64.dp, end = 24.dp, bottom = 8.dp),
    )
}

@Composable
fun SettingsView(viewModel: SettingsViewModel, onBackPress: () -> Unit) {
    // While this screen is composed, system back goes only to onBackPress, so that callback must
    // leave the screen.
    BackHandler(onBack = onBackPress)
    // Collected as state, so a stored change recomposes the screen. The radio selection moves once
    // the written value comes back from the store, not at the tap itself.
    val preferences by viewModel.preferences.collectAsState()
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxWidth()) {
        // One titled section per page, in the order of viewModel.customizations.
        viewModel.customizations.forEach { page ->
            Text(
                text = stringResource(page.title),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
            )
            // The value is looked up by the key's name. When nothing is stored, or the stored
            // value is not a String, the first option counts as selected; with options ["a","b"]
            // and nothing stored, "a" shows selected. Each page therefore needs at least one
            // option.
            val current = preferences[page.key.name] as? String ?: page.options.first()
            page.options.forEachIndexed { index, option ->
                val choose = { scope.launch { AppDataStore.setPreference(page.key, option) }; Unit }
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = choose).padding(horizontal = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The row and the radio button run the same action, so a tap anywhere on the
                    // row chooses the option.
                    RadioButton(selected = option == current, onClick = choose)
                    // optionTitles is read by the option's index, so it must hold at least as many
                    // entries as options.
                    Text(text = stringResource(page.optionTitles[index]), modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}
