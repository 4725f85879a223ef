/*
 * Renders a photo as a clickable card in two layouts. FullSizePhotoItem scales the image to the
 * full width at its own aspect ratio, while PhotoItem fits it into a fixed-height row and crops
 * it. Both read the same PhotoUiState: a non-empty previewImagePath makes them load a bitmap
 * through loadBitmap, otherwise they draw a blank transparent canvas that keeps the card's
 * footprint. Below the image, a 40dp colour-sample strip from maskColorSample appears only when
 * its sample list has entries. When that list exists but is empty, the blank area grows by the
 * same 40dp instead. Clicks go straight to the caller's callback.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun FullSizePhotoItem(photo: PhotoUiState, click: () -> Unit = {}) {
    val maskDetectionResult = photo.maskColorSample
    // Adds 40dp only when a detection result exists with a non-null but empty sample list,
    // matching the height of the strip that is then left out. A null result or null list gives
    // 0dp, so the blank canvas below ends up 100dp or 140dp tall.
    val extraHeight = if (maskDetectionResult != null && maskDetectionResult.colors != null && maskDetectionResult.colors.isEmpty()) {
        40.dp
    } else {
        0.dp
    }
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Card(
            shape = RoundedCornerShape(5.dp),
            onClick = {
                click.invoke()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Use maximum width available while preserving aspect ratio
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        val context = LocalContext.current
                        // An empty path skips loading and takes the blank canvas branch; if
                        // loadBitmap returns null, this box shows nothing at all.
                        if (photo.previewImagePath != "") {
                            val image = photo.loadBitmap(context, LocalInspectionMode.current)
                            image?.let {
                                // The height follows the bitmap's own ratio: a 1200x800 bitmap
                                // gives 1.5, so a 360dp-wide card shows a 240dp-tall image without
                                // cropping.
                                Image(
                                    bitmap = image,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(image.width.toFloat() / image.height.toFloat()),
                                    contentScale = ContentScale.FillWidth,
                                )
                            }
                        } else {
                            // Drawing a transparent rectangle leaves nothing visible, so this
                            // canvas only reserves padded space of 100dp plus extraHeight where
                            // the image would be.
                            Canvas(
                                modifier = Modifier
                                    .padding(horizontal = 10.dp)
                                    .fillMaxWidth()
                                    .height(100.dp + extraHeight)
                            ) {
                                    drawRect(
                                        color = Color.Transparent, // Change the color as needed
                                        size = Size(size.width, size.height / 2),
                                    )
                            }
                        }
                    }
                }
                // The strip needs a non-null result, a non-null sample list and at least one
                // sample; the empty-list case is already handled by extraHeight above.
                if (maskDetectionResult != null) {
                    maskDetectionResult.colors?.let {
                        if (it.isNotEmpty()) {
                            ColorSampleView(
                                maskDetectionResult,
                                Modifier
                                    .fillMaxWidth()
                                    .height(40.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Grid-style card: the image row has a fixed height and the image is cropped into it, and an index
 * other than the default -1 tags the card for UI tests.
 */
@Composable
fun PhotoItem(photo: PhotoUiState, click: () -> Unit = {}, index: Int = -1) {
    val maskDetectionResult = photo.maskColorSample
    val extraHeight = if (maskDetectionResult != null && maskDetectionResult.colors != null && maskDetectionResult.colors.isEmpty()) {
        40.dp
    } else {
        0.dp
    }
    val context = LocalContext.current
    // For example, index 3 yields the tag photo_card_3, while -1 leaves the card untagged.
    val modifier: Modifier = if (index != -1) Modifier.testTag("photo_card_${index}") else Modifier
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // An Int argument makes the corner radius a percentage of the card size, unlike the fixed
        // 5.dp corners of the full-size card.
        Card(
            shape = RoundedCornerShape(5),
            onClick = {
                click.invoke()
            },
            modifier = modifier.fillMaxWidth()
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.height(if ((DeviceUtils.screenWidth(context) / 2.0f) < 200.0f) {
                        140.dp + extraHeight
                    } else {
                        160.dp + extraHeight
                    }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        val options = BitmapFactory.Options()
                        options.apply {
                            inJustDecodeBounds = false
                            inScaled = false
                            inMutable = true
                            inPreferredConfig = Bitmap.Config.ARGB_8888
                        }
                        if (photo.previewImagePath != "") {
                            val image = photo.loadBitmap(LocalContext.current, LocalInspectionMode.current)
                            image?.let {
                                // matchParentSize pins the image to the fixed-height box, and Crop
                                // scales it to cover that area, trimming whichever side overflows,
                                // so cards line up whatever the bitmap's shape.
                                Image(
                                    bitmap = image,
                                    contentDescription = null,
                                    modifier = Modifier.matchParentSize(),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        } else {
                            // This canvas fills the row, so its blank height comes from the row
                            // height chosen above rather than from its own modifier.
                            Canvas(
                                modifier = Modifier
                                    .padding(horizontal = 10.dp)
                                    .fillMaxSize()
                            ) {
                                drawRect(
                                    color = Color.Transparent, // Change the color as needed
                                    size = Size(size.width, size.height / 2),
                                )
                            }
                        }
                    }
                }
                // The same three conditions as in the full-size card decide whether the 40dp
                // sample strip is shown under the image.
                if (maskDetectionResult != null) {
                    maskDetectionResult.colors?.let {
                        if (it.isNotEmpty()) {
                            ColorSampleView(
                                maskDetectionResult,
                                Modifier
                                    .fillMaxWidth()
                                    .height(40.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
