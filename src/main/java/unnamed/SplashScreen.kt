/*
 * Draws a full-screen splash with a background colour, an optional background image, an optional
 * logo placed by screen fractions, a version label at the bottom-right and, for progress steps 0
 * and 1, a dimmed overlay with a spinner and message. SplashScreenContent reads the window
 * orientation and resources, then passes one SplashScreenOptions value to SplashBackground,
 * PositionedLogo and ShowProgressDialog, which keep no state of their own. Children of the root
 * Box are drawn in declaration order, so the overlay covers everything else.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.renrito.nipponpaintcolourcreations.R

@Composable
fun SplashScreenContent(
    version: String,
    progressStep: Int,
    options: SplashScreenOptions = SplashScreenOptions(),
) {
    val configuration = LocalConfiguration.current
    // A width-below-height test on the screen size in dp; a square window counts as landscape.
    val isPortrait = configuration.screenWidthDp < configuration.screenHeightDp
    val bgColour = colorResource(R.color.colorSplashScreenSurface)
    // A null resource id gives a null painter, which later selects the plain-colour fallback or
    // skips the logo.
    val bgImgPainter = options.backgroundResId?.let { painterResource(it) }
    val logoPainter = options.logoResId?.let { painterResource(it) }
    Surface(
        modifier = Modifier.fillMaxSize(),
        content = {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // SplashBackground returns Unit, so the elvis branch runs only when there is no
                // background painter.
                bgImgPainter?.let { SplashBackground(bgColour, it, options) }
                    ?: Box(modifier = Modifier.fillMaxSize().background(bgColour)) // Fallback
                logoPainter?.let { PositionedLogo(it, options, isPortrait) }
                Text(
                    text = "${stringResource(R.string.version)} $version",
                    modifier = Modifier.align(alignment = Alignment.BottomEnd).padding(16.dp),
                    style = MaterialTheme.typography.bodySmall
                )
                // Only steps 0 and 1 show the overlay; any other value draws nothing here and
                // leaves the splash uncovered.
                when (progressStep) {
                    0 -> ShowProgressDialog(
                        stringResource(R.string.new_installation_in_progress),
                        alignment = options.modalAlignment,
                        options.modalVerticalPaddingDp
                    )

                    1 -> ShowProgressDialog(
                        stringResource(R.string.updating_database),
                        alignment = options.modalAlignment,
                        options.modalVerticalPaddingDp
                    )
                }
            }
        }
    )
}

@Composable
fun SplashBackground(
    bgColour: Color,
    backgroundImage: Painter,
    options: SplashScreenOptions,
) {
    Box(modifier = Modifier.fillMaxSize().background(bgColour)) {
        // Crop fills the whole box and may cut the edges, while Fit shows the whole image with the
        // background colour around it; when not centred the image sits against the top edge.
        Image(
            painter = backgroundImage,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = if (options.bgIsCentered) Alignment.Center else Alignment.TopCenter,
            contentScale = if (options.bgIsFill) ContentScale.Crop else ContentScale.Fit
        )
    }
}

@Composable
fun PositionedLogo(
    painter: Painter,
    options: SplashScreenOptions,
    isPortrait: Boolean,
) {
    val widthRatio = options.logoWidthRatio
    val horizontalCenterRatio = options.logoHorizontalCenterRatio
    // Orientation chooses only the vertical ratio; the horizontal and width ratios apply in both
    // orientations.
    val verticalCenterRatio =
        if (isPortrait) options.logoVerticalCenterRatio else options.logoVerticalCenterLandscapeRatio
    // Places the logo proportionally to the available space
    val measurePolicy = remember(horizontalCenterRatio, verticalCenterRatio) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>, constraints: Constraints,
            ): MeasureResult {
                // The single Image child is measured with the parent constraints, and its modifier
                // makes its width widthRatio of the max width.
                val placeable = measurables.first().measure(constraints)

                // Centres the logo on the ratio point: maxWidth 1000, ratio 0.5 and logo width 400
                // give x = 500 - 200 = 300.
                val x = (constraints.maxWidth * horizontalCenterRatio).toInt() - placeable.width / 2
                // Vertically the same ratio is also taken of the logo height, so 0 puts the logo's
                // top at the top and 1 its bottom at the bottom: maxHeight 2000, ratio 0.3 and
                // height 300 give 600 - 90 = 510.
                val y = (constraints.maxHeight * verticalCenterRatio).toInt() -
                        (placeable.height * verticalCenterRatio).toInt()

                // Claiming the full max size makes the ratios fractions of the whole area rather
                // than of the logo.
                return layout(width = constraints.maxWidth, height = constraints.maxHeight) {
                    placeable.place(x, y)
                }
            }
        }
    }
    Layout(
        content = {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(widthRatio),
                contentScale = ContentScale.Fit
            )
        },
        measurePolicy = measurePolicy
    )
}

@Composable
fun ShowProgressDialog(message: String, alignment: Alignment = Alignment.Center, vPad: Float = 0f) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
        contentAlignment = alignment
    ) {
        Surface(
            modifier = Modifier
                .offset {
                    // With vPad 20, the card moves 20 dp in pixels: down for TopCenter and Center,
                    // up for BottomCenter, and not at all for any other alignment.
                    when (alignment) {
                        Alignment.TopCenter -> IntOffset(0, vPad.dp.roundToPx())
                        Alignment.BottomCenter -> IntOffset(0, -vPad.dp.roundToPx())
                        Alignment.Center -> IntOffset(0, vPad.dp.roundToPx())
                        else -> IntOffset.Zero
                    }
                }
                .padding(horizontal = 24.dp)
                .widthIn(min = 200.dp),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 8.dp,
            content = {
                Row(
                    modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(35.dp))
                    Spacer(Modifier.width(16.dp))
                    Text(text = message, style = MaterialTheme.typography.bodyLarge)
                }
            }
        )
    }
}
