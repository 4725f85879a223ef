/*
 * Holds a rail item's index, measure scope, placeable reference, placeable list, vertical
 * arrangement and state as a function object, so that placement can run later inside a
 * PlacementScope.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.`WideNavigationRailKt$WideNavigationRailLayout$1$2`
import androidx.compose.runtime.State
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

// Hands the captured layout values to the rail layout's placement block.
class WideNavigationRailPlacement(
    @JvmField val index: Int,
    @JvmField val measureScope: MeasureScope,
    @JvmField val placeableRef: Ref.ObjectRef<Placeable>,
    @JvmField val placeables: List<Placeable>,
    @JvmField val verticalArrangement: Arrangement.Vertical,
    @JvmField val state: State<*>,
) : (Placeable.PlacementScope) -> Any? {

    /**
     * Passes every captured field and then the given scope to a, in this fixed order, and returns
     * its result unchanged.
     */
    override fun invoke(placementScope: Placeable.PlacementScope): Any? {
        return `WideNavigationRailKt$WideNavigationRailLayout$1$2`.a(index, measureScope, placeableRef, placeables, verticalArrangement, state, placementScope)
    }
}
