/*
 * Renders a scrollable menu from the items the view model supplies. Category entries become header
 * rows and link entries become clickable icon rows. MoreScreen loads the list once and drops link
 * entries that have nothing to open. Each click goes to the view model together with a callback
 * that navigates the NavController to a route. CategoryRow and ItemRow only take display values
 * and a click lambda.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController

@Composable
fun CategoryRow(title: String) = Box(
    Modifier
        .fillMaxWidth()
        .padding(horizontal = 24.dp), Alignment.CenterStart
) {
    Text(
        text = title, modifier = Modifier.padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge
    )
}

@Composable
fun ItemRow(title: String, icon: ImageVector, onClick: () -> Unit) = Row(
    Modifier
        .fillMaxWidth()
        .padding(horizontal = 40.dp, vertical = 12.dp)
        .clickable { onClick() }, Arrangement.Start, Alignment.CenterVertically

) {
    // The padding sits inside the 32dp box, so the icon is drawn in 20dp of width (32 minus 12)
    // and 32dp of height.
    Image(
        imageVector = icon, contentDescription = null,
        modifier = Modifier
            .size(32.dp)
            .padding(start = 12.dp)
    )
    Spacer(Modifier.width(16.dp))
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge,
    )
}

@Composable
fun MoreScreen(navController: NavController, viewModel: MoreViewModel = hiltViewModel()) {
    // remember has no keys, so loadItems runs once while this call stays in the composition, and
    // recompositions reuse that list.
    val items = remember { viewModel.loadItems() }
    LazyColumn(Modifier
        .fillMaxSize()
        .heightIn(max = LocalConfiguration.current.screenHeightDp.dp)
    ) {
        item { Spacer(Modifier.height(16.dp)) }
        // Link items that have nothing to open are left out
        items.filter {
            // A link item stays if any one of link, route or target is set. For example, link "
            // ", route null and target null drops it, because isNullOrBlank counts blank text as
            // missing. Non-link items always pass.
            it !is MoreItem.MoreLinkItem
                || it.link().isNullOrBlank().not() || it.route().isNullOrBlank().not() || it.target() != null
        }.forEach { moreItem ->
            item {
                when (moreItem) {
                    is MoreItem.MoreHeaderItem -> CategoryRow(stringResource(moreItem.titleRes()))
                    is MoreItem.MoreLinkItem -> ItemRow(
                        stringResource(moreItem.titleRes()),
                        ImageVector.vectorResource(moreItem.iconRes()),
                    ) {
                        // Only the item's action and a navigation callback go to the view model,
                        // so it decides whether to navigate and to which route.
                        viewModel.onItemClick(moreItem.action()) { route -> navController.navigate(route) }
                    }
                }
            }
        }
    }
}
