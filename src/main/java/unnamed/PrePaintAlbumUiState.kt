/*
 * Pre-paint (idea gallery) albums as the album screen shows them: an album has a title and its
 * photos, grouped so that pre-painted versions of the same original photo (same CRC32 of the
 * original image) form one group card.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.nipponpaintcolourcreations.R

data class PrePaintAlbumUiState(
    val id: Long,
    val title: String,
    val photoGroups: List<PrePaintPhotoGroup>,
) {
    constructor(album: PrePaintAlbum) : this(
        id = album.id ?: 0L,
        title = album.folderName.orEmpty(),
        photoGroups = ColorcatchApplication.daoSession.prePaintPhotoDao
            .findByPrePaintAlbumId(album.id ?: 0L)
            .filterIsInstance<PrePaintPhoto>()
            .groupBy { it.crc32 ?: -(it.id ?: 0L) }
            .values
            .map { photos -> PrePaintPhotoGroup(photos.map { PrePaintPhotoUiState(it) }) },
    )
}

data class PrePaintPhotoGroup(val photos: List<PrePaintPhotoUiState>) {

    /** Preview of the group: its first photo, from the assets in preview mode. */
    fun loadBitmap(context: Context, isInPreviewMode: Boolean): ImageBitmap =
        photos.first().loadImageBitmap(context, isInPreviewMode)
}

object PrePaintAlbumsPlaceholder {
    fun empty(): List<PrePaintAlbumUiState> = listOf(PrePaintAlbumUiState(0L, "", emptyList()))
}

object AlbumLabelFormatter {
    /** The album title, or the string resource of that name when the app has one. */
    fun format(context: Context, title: String): String {
        val id = context.resources.getIdentifier(title, "string", context.packageName)
        return if (id != 0) context.getString(id) else title
    }
}

@Composable
fun PrePaintAlbumsHeader() {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp)) {
        Text(text = stringResource(R.string.idea_gallery), style = MaterialTheme.typography.titleLarge)
        Text(text = stringResource(R.string.try_our_paintable_photos), style = MaterialTheme.typography.bodyMedium)
    }
}
