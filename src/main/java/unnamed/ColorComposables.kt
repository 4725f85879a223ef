/*
 * Renders colours as rectangles: a single colour, optionally overlaid with a texture bitmap and a
 * translucent caption, and rows of equal-width colours for samples and harmonies. ColorSampleView
 * and HarmonyView give each colour a weight of 1f in a Row, so n colours each take 1/n of the
 * width. ColorView picks TextureView when a texture is present and SwatchColorView otherwise.
 * Rounding is done by clipping the modifier before it reaches the drawing composable, so
 * everything drawn inside inherits the clip.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrito.core.standardui.components.StandardText

@Composable
fun ColorSampleColorView(modifier: Modifier = Modifier, color: ColorUIState, rounded: Boolean = true) {
    ColorView(
        modifier = modifier.clip(RoundedCornerShape(if (rounded) 4.dp else 0.dp)),
        swatchColor = color.swatchColor2.swatch,
        texture = color.texture2,
        rounded = false,
    )
}

@Composable
fun ColorSampleView(colorSample: ColorSampleUiState, modifier: Modifier = Modifier.width(150.dp).height(45.dp)) {
    // With the default 150.dp width and three colours, each column gets 50.dp; the children are
    // unrounded, so neighbours meet with square edges.
    Row(modifier = modifier, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        for (color in colorSample.colors) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                ColorSampleColorView(color = color, rounded = false)
            }
        }
    }
}

@Composable
fun ColorView(
    modifier: Modifier = Modifier,
    swatchColor: Swatch2,
    texture: ColorTexture? = null,
    title: String? = null,
    subtitle: String? = null,
    rounded: Boolean = true
) {
    // Shadowing the parameter makes every branch below use the clipped modifier.
    val modifier = if (rounded) withRoundedCorners(modifier) else modifier

    // With a title, the caller's modifier sizes the Box and the colour child gets no modifier;
    // TextureView still fills the Box through its own fillMaxSize.
    if (title != null) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            if (texture != null) {
                TextureView(texture = texture, swatchColor = swatchColor)
            } else {
                SwatchColorView(swatchColor = swatchColor)
            }
            // Declared after the colour child, so it is drawn on top at the top-start corner; the
            // 0.7 alpha lets the colour show partly through.
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.surface.copy(alpha = 0.7f))
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                StandardText(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 10.sp,
                    lineHeight = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                // A subtitle is only shown inside this titled branch, so a subtitle passed without
                // a title is ignored.
                if (subtitle != null) {
                    StandardText(
                        text = subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 8.sp,
                        lineHeight = 12.sp,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1
                    )
                }
            }
        }
    } else {
        // Without a caption, the clipped modifier goes straight to the drawing composable.
        if (texture != null) {
            TextureView(modifier = modifier, texture = texture, swatchColor = swatchColor)
        } else {
            SwatchColorView(modifier = modifier, swatchColor = swatchColor)
        }
    }
}

@Composable
fun HarmonyView(harmonyUIState: HarmonyUiState, rounded: Boolean = true, modifier: Modifier = Modifier.fillMaxWidth().height(45.dp)) {
    // The clip covers the whole row, so only the outer corners of the first and last swatch are
    // rounded.
    val modifier = if (rounded) withRoundedCorners(modifier) else modifier
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        for (swatch in harmonyUIState.colors) {
            SwatchColorView(
                modifier = Modifier.weight(1f),
                swatchColor = swatch
            )
        }
    }
}

@Composable
fun TextureView(modifier: Modifier = Modifier, texture: ColorTexture, swatchColor: Swatch2) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val context = LocalContext.current
        val inspectionMode = LocalInspectionMode.current
        // The bitmap is requested on every recomposition, with the inspection-mode flag handed to
        // the texture.
        val bitmap = texture.bitmap(context, inspectionMode)
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            drawSwatchWithTexture(swatchColor, bitmap, this)
        }
    }
}

// Fills the area with the swatch colour, then draws the texture bitmap over it.
private fun drawSwatchWithTexture(swatch: Swatch2, bitmap: ImageBitmap, scope: DrawScope) =
    with(scope) {
        // The rectangle must come first; drawing it after the texture would cover the texture.
        drawRect(color = swatch.color)
        drawTiled(bitmap)
    }

/**
 * Shared by ColorView and HarmonyView for the 10.dp corners.
 */
fun withRoundedCorners(modifier: Modifier): Modifier =
    modifier.clip(RoundedCornerShape(10.dp))
