/*
 * Serializable payload carrying an id, a designer view index and a new-project flag, with text
 * naming the selected view type.
 */
package unnamed

import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name is the route name, so the route of this destination starts with
// "PassColorSample".
@Serializable
@SerialName("PassColorSample")
data class PassColorSample(
    val id: Long,
    val startWithSelectedDesignerViewType: Int,
    val asNewProject: Boolean = false,
) {
    /**
     * An index outside ColorSelectionViewType.entries, whether negative or too large, gives
     * "Unknown" instead of throwing.
     */
    override fun toString(): String =
        ColorSelectionViewType.entries.getOrNull(startWithSelectedDesignerViewType)?.name ?: "Unknown"
}
