/*
 * Loads the photo named by the navigation argument into the painting view model, along with
 * whether its surface may be edited.
 */
package com.renrito.colorcatch.navigation

import com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel

import unnamed.PassPhoto

internal suspend fun loadPassedPhoto(
    paintingViewModel: PaintingViewModel,
    passPhoto: PassPhoto
) {
    paintingViewModel.loadPhoto(
        photoId = passPhoto.id,
        canEditSurface = passPhoto.canEditSurface
    )
}
