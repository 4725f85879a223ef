/*
 * View model of the "More" screen: loads its entries and turns a tapped entry's action into the
 * route to navigate to.
 */
package unnamed

import androidx.lifecycle.ViewModel

class MoreViewModel(private val dataSource: MoreDataSource) : ViewModel() {
    fun loadItems(): List<MoreItem> = dataSource.getData()

    fun onItemClick(action: MoreAction?, navigate: (String) -> Unit) {
        when (action) {
            is MoreAction.OpenRoute -> navigate(action.route)
            is MoreAction.OpenLink -> navigate(action.webViewRoute())
            null -> {}
        }
    }
}
