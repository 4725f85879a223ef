/*
 * Serializable payload naming a photo by id, plus three editing flags.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name is the route name, so the route of this destination starts with "PassPhoto".
@Serializable
@SerialName("PassPhoto")
data class PassPhoto(
    val id: Long,
    val asNewProject: Boolean = false,
    val canEditSurface: Boolean = true,
    val isPrePaint: Boolean = false,
)
