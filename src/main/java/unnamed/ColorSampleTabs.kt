/*
 * Tab bar over the colour designer panels (ColorSelectionViewType). The selected panel is the id
 * held in the shared MutableIntState; tapping a tab writes its id, which swaps the panel shown by
 * SelectedDesignerViewType. The panels listed are the customization's default view types, with
 * the colour settings panel first when withSettings is true.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrito.colorcatch.customization.Customization

@Composable
fun ColorSampleTabs(selectedDesignerViewType: MutableIntState, withSettings: Boolean = false) {
    val context = LocalContext.current
    val viewTypes = if (withSettings) {
        Customization.instance.getViewTypesWithSettings()
    } else {
        Customization.instance.getDefaultViewTypes()
    }
    val selectedIndex = viewTypes.indexOfFirst { it.id == selectedDesignerViewType.intValue }.coerceAtLeast(0)
    ScrollableTabRow(
        selectedTabIndex = selectedIndex,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        edgePadding = 0.dp,
    ) {
        viewTypes.forEach { viewType ->
            Tab(
                selected = viewType.id == selectedDesignerViewType.intValue,
                onClick = { selectedDesignerViewType.intValue = viewType.id },
                icon = { Icon(painterResource(viewType.iconRes), contentDescription = null, modifier = Modifier.size(24.dp)) },
                text = { Text(viewType.getTitle(context), fontSize = 10.sp, maxLines = 1) },
            )
        }
    }
}
