/*
 * Labels of the share menu's items.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renrito.nipponpaintcolourcreations.R

object ShareMenuTexts {
    /**
     * Each function returns a composable lambda for a menu item's text slot. The string is
     * resolved only when that lambda is composed.
     */
    fun shareImage(): @Composable () -> Unit = { Text(stringResource(R.string.share_as_image)) }

    fun sharePdf(): @Composable () -> Unit = { Text(stringResource(R.string.share_as_pdf)) }
}
