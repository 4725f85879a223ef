/*
 * Renders a full-screen, black-backed purchase screen for one swatch: its image, its name, a
 * read-only swatch view, and a bottom row with a Cancel button and a buy button. SwatchBuyView
 * reads the context and preview flag from composition locals, turns the state into a bitmap, and
 * hands everything to SwatchBuyLayout. No state is kept here, and both click callbacks are
 * forwarded unchanged. In the layout, the weighted middle column takes up the leftover height,
 * which is what pins the button row to the bottom.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SwatchBuyView(
    btnBuyText: String,
    swatchUIState: SwatchUiState,
    onBuyClick: () -> Unit = { },
    onFirstClick: () -> Unit = { },
) {
    val context = LocalContext.current
    // LocalInspectionMode is true when composed by preview tooling, and the flag goes to
    // toImageBitmap along with the context.
    val isPreview = LocalInspectionMode.current
    val bitmap = swatchUIState.toImageBitmap(context, isPreview)
    Surface(color = Color.Black) {
        SwatchBuyLayout(bitmap, swatchUIState, onFirstClick, onBuyClick, btnBuyText)
    }
}

@Composable
private fun SwatchBuyLayout(
    bitmap: ImageBitmap,
    swatchUIState: SwatchUiState,
    onFirstClick: () -> Unit,
    onBuyClick: () -> Unit,
    btnBuyText: String
) {
    // Stacks its children top to bottom across the whole screen, with safe-drawing padding so
    // content stays clear of system bars and cutouts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Sits in a fixed 50dp band, and wrapContentHeight centres the text vertically inside
            // it rather than pinning it to the top.
            Text(
                text = swatchUIState.swatchName,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                color = Color.White,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        }

        // weight(1f) gives this column all the height left after the image, the name band and the
        // button row are measured.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shown read-only, so the change callback is a no-op that discards its argument.
            SwatchView(swatchUIState) { _ -> }
        }

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .navigationBarsPadding()
                .imePadding()
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = onFirstClick,
                content = { Text(text = "Cancel") },
            )
            // Takes all free width, pushing Cancel to the left edge and the buy button to the
            // right.
            Spacer(Modifier.weight(1f))
            Button(
                onClick = onBuyClick,
                content = { BuyButtonLabel(btnBuyText) }
            )
        }
    }
}

/**
 * Wraps the caller-supplied label so the buy text is rendered as plain Text.
 */
@Composable
private fun BuyButtonLabel(text: String) {
    Text(text = text)
}
