/*
 * A fixed placeholder photo for previews and sample projects: a pre-painted example image of the
 * assets, with a generated colour sample as its mask sample.
 */
package unnamed

import com.renrito.colorcatch.colordesign.data.models.ColorSample
import java.util.Date

object SamplePhotoFactory {
    fun samplePhoto(): PhotoUiState = PhotoUiState(
        0L,
        "Sample photo",
        Date(),
        Date(),
        "sample_photo.jpg",
        1L,
        "sample_photo.jpg",
        "sample_photo_mask.png",
        "sample_photo.jpg",
        SampleGenerator.instance.generate(ColorSample.SampleType.Photo.value, 1L),
    )
}
