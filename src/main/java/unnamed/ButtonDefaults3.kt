/*
 * Builds Material 3 ButtonColors sets from the current MaterialTheme color scheme. Because each
 * function is composable and reads the theme when called, the colors follow theme changes.
 */
package unnamed

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ButtonDefaults3 {
    @Composable
    fun tintedButtonColors(): ButtonColors =
        ButtonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.primary,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = MaterialTheme.colorScheme.primary.copy(
                alpha = androidx.compose.material.ContentAlpha.disabled
            ),
        )

    @Composable
    fun primaryContainerButtonColors(): ButtonColors =
        ButtonColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            disabledContainerColor = MaterialTheme.colorScheme.primaryContainer,
            disabledContentColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(
                alpha = androidx.compose.material.ContentAlpha.disabled
            ),
        )
}
