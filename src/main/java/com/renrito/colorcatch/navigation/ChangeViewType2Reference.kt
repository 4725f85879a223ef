/*
 * Wraps a DirectoryViewModel as a plain (ViewType) -> Unit function, so passing it as a callback
 * forwards each view type to setViewType.
 */
package com.renrito.colorcatch.navigation

import com.renrito.colorcatch.directories.presentation.viewmodels.DirectoryViewModel
import com.renrito.colorcatch.directories.presentation.viewmodels.ViewType

internal class ChangeViewType2Reference(
    private val receiver: DirectoryViewModel
) : (ViewType) -> Unit {
    fun changeViewType2(viewType: ViewType) {
        receiver.setViewType(viewType)
    }

    override fun invoke(p1: ViewType) {
        changeViewType2(p1)
    }
}
