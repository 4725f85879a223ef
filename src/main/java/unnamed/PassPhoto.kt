/*
 * Serializable payload naming a photo by id, plus three editing flags.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class PassPhoto(
    val id: Long,
    val asNewProject: Boolean = false,
    val canEditSurface: Boolean = true,
    val isPrePaint: Boolean = false,
)
