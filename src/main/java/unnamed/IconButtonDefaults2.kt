/*
 * Defines two IconButtonColors presets built from the current MaterialTheme, so both must be
 * called during composition.
 */
package unnamed

import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.material.ContentAlpha

object IconButtonDefaults2 {

    /**
     * Gives a filled style. When disabled, it uses light gray at 30% alpha behind content at 60%
     * alpha.
     */
    @Composable
    fun tintedCircleIconButtonColors(): IconButtonColors = IconButtonColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        disabledContainerColor = Color.LightGray.copy(alpha = 0.3f),
        disabledContentColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.6f)
    )

    /**
     * Gives a borderless style: the container stays transparent in both states, and the disabled
     * primary tint uses Material's ContentAlpha.disabled.
     */
    @Composable
    fun tintedIconButtonColors(): IconButtonColors = IconButtonColors(
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.primary,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = MaterialTheme.colorScheme.primary.copy(alpha = ContentAlpha.disabled)
    )
}
