package com.renrito.colorcatch.navigation

import com.renrito.colorcatch.directories.presentation.viewmodels.DirectoryViewModel
import com.renrito.colorcatch.directories.presentation.viewmodels.ViewType

/**
 * Function object over a DirectoryViewModel: invoking it, or calling changeViewType3 directly,
 * passes the ViewType straight to the view model's setViewType.
 */
internal class ChangeViewType3Reference(
    private val receiver: DirectoryViewModel
) : (ViewType) -> Unit {
    fun changeViewType3(viewType: ViewType) {
        receiver.setViewType(viewType)
    }

    override fun invoke(p1: ViewType) {
        changeViewType3(p1)
    }
}
