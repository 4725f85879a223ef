/*
 * Keeps the pre-paint screen's state in read-only flows: the album list, the current page index,
 * the selected photo group and the selected photo id. loadAlbums fills the album list in the
 * background. Drag gestures only record which way the user last swiped, and advancePage later uses
 * that direction to step the page index, wrapping around the album count.
 */
package com.renrito.colorcatch.prepaint.presentation.viewmodels

import androidx.compose.foundation.gestures.DraggableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.PrePaintAlbumUiState
import unnamed.PrePaintAlbumsPlaceholder
import unnamed.PrePaintPhotoGroup
import unnamed.PrePaintPhotoUiState
import unnamed.PrePaintRepository

class PrePaintViewModel(
    private val repository: PrePaintRepository?,
) : ViewModel() {

    private val albums = MutableStateFlow<List<PrePaintAlbumUiState>>(emptyList())
    val albumsFlow: StateFlow<List<PrePaintAlbumUiState>> = albums.asStateFlow()

    private val pageIndex = MutableStateFlow(0)
    val pageIndexFlow: StateFlow<Int> = pageIndex.asStateFlow()

    private val selectedGroup = MutableStateFlow<PrePaintPhotoGroup?>(null)
    val selectedGroupFlow: StateFlow<PrePaintPhotoGroup?> = selectedGroup.asStateFlow()

    private val selectedPhotoId = MutableStateFlow(0L)
    val selectedPhotoIdFlow: StateFlow<Long> = selectedPhotoId.asStateFlow()

    /**
     * Written only by the drag callback and read by advancePage, so the page moves in the
     * direction of the most recent drag.
     */
    private var swipingForward = false
    private val draggableState = DraggableState { delta ->
        updateSwipeDirection(delta)
    }
    val draggableStateFlow: StateFlow<DraggableState> = MutableStateFlow(draggableState)

    fun loadAlbums() {
        viewModelScope.launch {
            val repo = repository
            if (repo == null) {
                // With no repository, placeholder albums are shown instead of leaving the list
                // empty.
                albums.value = PrePaintAlbumsPlaceholder.empty()
                return@launch
            }

            albums.value = repo.fetchAlbums().map(::PrePaintAlbumUiState)
        }
    }

    fun setPageIndex(index: Int) {
        pageIndex.value = index
    }

    fun selectPhoto(photo: PrePaintPhotoUiState) {
        selectedPhotoId.value = photo.id
    }

    fun selectPhotoGroup(photoGroup: PrePaintPhotoGroup) {
        val leadPhoto = photoGroup.photos.firstOrNull()
        // An empty group leaves photo id 0 selected, the same value the flow starts with.
        selectedPhotoId.value = leadPhoto?.id ?: 0L
        selectedGroup.value = photoGroup
    }

    fun advancePage() {
        // The page count is the number of loaded albums; with none loaded the page stays as it is.
        val totalPages = albums.value.size
        if (totalPages == 0) return
        // floorMod wraps in both directions: with 3 albums, going forward from page 2 gives 0, and
        // going backward from page 0 gives floorMod(-1, 3) = 2.
        pageIndex.value = if (swipingForward) {
            Math.floorMod(pageIndexFlow.value + 1, totalPages)
        } else {
            Math.floorMod(pageIndexFlow.value - 1, totalPages)
        }
    }

    // A negative drag delta means the user swipes towards the next page
    private fun updateSwipeDirection(delta: Float) {
        swipingForward = delta < 0f
    }
}
