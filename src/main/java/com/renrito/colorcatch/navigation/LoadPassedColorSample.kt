/*
 * Loads the color sample whose id arrives in the navigation argument, then logs the whole
 * argument's toString form through ProjectStorage.
 */
package com.renrito.colorcatch.navigation

import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel

import unnamed.PassColorSample
import unnamed.ProjectStorage

internal suspend fun loadPassedColorSample(
    colorSampleViewModel: ColorSampleViewModel,
    passColorSample: PassColorSample
) {
    colorSampleViewModel.loadColorSample(colorSampleId = passColorSample.id)
    // Undo and redo refresh the slot shown.
    colorSampleViewModel.observeEvents()
    ProjectStorage.log(message = passColorSample.toString())
}
