/*
 * Second step of the idea gallery: the photos of the group picked on the albums screen, the
 * selected one shown large over a strip of all of them. Tapping a thumbnail selects it; the
 * visualize button hands the selected pre-paint photo's id on, and the caller turns it into a
 * painting. Without a selected group the screen reports it is finished.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renrito.colorcatch.prepaint.presentation.viewmodels.PrePaintViewModel
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun PrePaintPhotoSelectionView(
    prePaintViewModel: PrePaintViewModel,
    onResultFinished: () -> Unit,
    onPaintingNavigationRequested: (Long) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new group recomposes the whole screen.
    val group by prePaintViewModel.selectedGroupFlow.collectAsStateWithLifecycle()
    // The selection is read back from the view model's flow, so a tapped thumbnail is highlighted
    // only once that flow emits the new id.
    val selectedPhotoId by prePaintViewModel.selectedPhotoIdFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // True only in inspection mode (previews), and passed to every loadImageBitmap call on this
    // screen.
    val fromAssets = LocalInspectionMode.current

    // A null group and a group without photos both give an empty list, so both end the screen the
    // same way.
    val photos = group?.photos.orEmpty()
    if (photos.isEmpty()) {
        // LaunchedEffect(Unit) calls onResultFinished once when this branch enters composition,
        // not on every recomposition. The return skips the layout, so nothing is drawn meanwhile.
        LaunchedEffect(Unit) { onResultFinished() }
        return
    }
    // Falls back to the first photo when the stored id is null or names no photo in the group.
    // With ids [4, 7, 9] and a stored id of 12, photo 4 is shown large, bordered and sent by the
    // button. first() cannot throw because the list is known to be non-empty here.
    val selected = photos.firstOrNull { it.id == selectedPhotoId } ?: photos.first()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the large image the height left after the 90 dp strip, the button and
        // the 10 dp gaps. Fit keeps the whole photo visible.
        Image(
            bitmap = selected.loadImageBitmap(context, fromAssets),
            contentDescription = null,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp))
                .testTag("PrePaintSelectedPhoto"),
            contentScale = ContentScale.Fit,
        )
        // Only the visible thumbnails are composed. The 90 dp height matches the thumbnail size.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The border goes on the thumbnail whose id equals selected.id, so in the fallback
            // case it marks the first photo.
            items(photos) { photo ->
                Image(
                    bitmap = photo.loadImageBitmap(context, fromAssets),
                    contentDescription = null,
                    modifier = Modifier
                        .size(90.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .then(
                            if (photo.id == selected.id)
                                Modifier.border(3.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(5.dp))
                            else Modifier
                        )
                        .clickable { prePaintViewModel.selectPhoto(photo) },
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // The lambda captures selected from this composition, so the id sent is the one shown,
        // including the fallback.
        Button(
            onClick = { onPaintingNavigationRequested(selected.id) },
            modifier = Modifier.testTag("PrePaintVisualizeButton"),
        ) {
            Text(text = stringResource(R.string.visualize))
        }
    }
}
