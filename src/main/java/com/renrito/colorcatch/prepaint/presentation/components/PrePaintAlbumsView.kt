/*
 * Shows a header, optional album tabs and a grid of photo group cards for the currently selected
 * album. PrePaintAlbums reads the albums, the selected page index and a drag state from
 * PrePaintViewModel flows and passes the selected album to PrePaintAlbumView. Tapping a tab sets
 * the page index directly. Ending a horizontal drag on the grid asks the view model to advance the
 * page instead. Clicking a card reports its photo group to the caller's callback.
 */
package com.renrito.colorcatch.prepaint.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.renrito.colorcatch.applaunching.presentation.LocalContentPadding
import com.renrito.colorcatch.prepaint.presentation.viewmodels.PrePaintViewModel

import unnamed.AlbumLabelFormatter
import unnamed.PrePaintAlbumUiState
import unnamed.PrePaintAlbumsHeader
import unnamed.PrePaintPhotoGroup
import unnamed.screenWidthDp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrePaintAlbums(prePaintViewModel: PrePaintViewModel, onPhotoGroupClick: (PrePaintPhotoGroup) -> Unit) {
    LaunchedEffect(Unit) { prePaintViewModel.loadAlbums() }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new value recomposes this function.
    val albums: List<PrePaintAlbumUiState> by prePaintViewModel.albumsFlow.collectAsStateWithLifecycle()
    val selectedPageIndex by prePaintViewModel.pageIndexFlow.collectAsStateWithLifecycle()
    val draggableState by prePaintViewModel.draggableStateFlow.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(top = LocalContentPadding.current.calculateTopPadding())
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        PrePaintAlbumsHeader()
        // The tab row is shown only when there are at least two albums; with one album the header
        // sits directly above the grid.
        if (albums.size > 1) {
            PrimaryScrollableTabRow(
                selectedTabIndex = selectedPageIndex
            ) {
                albums.forEachIndexed { index, it ->
                    Tab(
                        selected = selectedPageIndex == index,
                        onClick = { prePaintViewModel.setPageIndex(index) },
                        text = { Text(text = AlbumLabelFormatter.format(LocalContext.current, it.title)) }
                    )
                }
            }
        }
        // With no album loaded there is nothing to show below the header.
        val album = albums.getOrNull(selectedPageIndex) ?: return@Column
        PrePaintAlbumView(
            album = album,
            dragState = draggableState,
            updateSelectedAlbumIndexBasedOnSwipe = { prePaintViewModel.advancePage() },
            onPhotoGroupClick = onPhotoGroupClick
        )
    }
}

@Composable
fun PrePaintAlbumView(
    album: PrePaintAlbumUiState,
    dragState: DraggableState,
    updateSelectedAlbumIndexBasedOnSwipe: () -> Unit,
    onPhotoGroupClick: (PrePaintPhotoGroup) -> Unit,
) {
    val context = LocalContext.current
    // Narrow screens get smaller grid cells
    val cellSize = (if (context.screenWidthDp() / 2f < 200f) 160 else 180).dp

    LazyVerticalGrid(
        modifier = Modifier
            .testTag("PrePaintAlbumView")
            .draggable(
                orientation = Orientation.Horizontal,
                state = dragState,
                onDragStarted = { },
                onDragStopped = { updateSelectedAlbumIndexBasedOnSwipe() },
            )
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 5.dp),
        columns = GridCells.Adaptive(cellSize),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        album.photoGroups.forEach { photoGroup ->
            item {
                PrePaintedPhotoGroupItem(
                    prePaintPhotoGroup = photoGroup,
                    onPhotoGroupClick = { onPhotoGroupClick(photoGroup) },
                )
            }
        }
        // A full-width empty item spans every column, so it always starts its own row after the
        // last photo group.
        item(span = { GridItemSpan(maxLineSpan) }) { }
    }
}

@Composable
fun PrePaintedPhotoGroupItem(prePaintPhotoGroup: PrePaintPhotoGroup, onPhotoGroupClick: () -> Unit) {
    // Padding is applied before aspectRatio, so each card stays square inside a 5dp margin,
    // leaving 10dp between neighbouring cards.
    Box(
        modifier = Modifier
            .padding(5.dp)
            .aspectRatio(1f),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            onClick = onPhotoGroupClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(5)
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // LocalInspectionMode is true inside tooling previews, and the flag is passed so
                // the group can decide how to produce its bitmap there.
                val bitmap = prePaintPhotoGroup.loadBitmap(
                    context = LocalContext.current,
                    isInPreviewMode = LocalInspectionMode.current
                )
                // Crop scales the image to fill the square and trims the overflow. With a null
                // contentDescription, accessibility services skip the image.
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
