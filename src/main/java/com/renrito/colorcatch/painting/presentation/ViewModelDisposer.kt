/*
 * Wraps a PaintingViewModel as a DisposableEffect result, so that leaving composition calls
 * stopObserving on that model.
 */
package com.renrito.colorcatch.painting.presentation

import androidx.compose.runtime.DisposableEffectResult
import com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel

class ViewModelDisposer(private val model: PaintingViewModel) : DisposableEffectResult {
    override fun dispose() {
        model.stopObserving()
    }
}
