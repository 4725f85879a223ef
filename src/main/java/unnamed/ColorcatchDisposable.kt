/*
 * Ends ColorcatchView's effect by calling registerVideoObserver on the view model when disposed.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult

class ColorcatchDisposable(
    val viewModel: ColorPickerViewModel
) :
    DisposableEffectResult {
    override fun dispose() {
        viewModel.registerVideoObserver()
    }
}
