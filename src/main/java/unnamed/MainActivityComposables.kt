/*
 * The content MainActivity sets: the main view with the top bar initially shown.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.renrito.colorcatch.applaunching.presentation.MainView

object MainActivityComposables {
    fun content(): @Composable () -> Unit = { MainView(isTopAppBarHidden = false) }
}
