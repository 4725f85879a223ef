/*
 * One entry of the settings screen: a stored text value chosen from a fixed list of options, each
 * option shown with its own label.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences

data class SettingsPage(
    val key: Preferences.Key<String>,
    val title: Int,
    val options: List<String>,
    val optionTitles: List<Int>,
)
