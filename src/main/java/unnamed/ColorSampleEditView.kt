/*
 * Draws a horizontal strip of colour slots for choosing and inspecting the colours of a sample,
 * with the slot count read from an integer resource. Each slot index is checked against the size
 * of colorSampleUIState.colors and against selectedPosition(). Stored colours come first, then
 * the first free slot, then bordered empty placeholders. Taps never change the colours here; they
 * only report a position through onClickColorSampleItem, or ask for the detail modal through
 * onClickShowColorDetailedModal, so the caller must update colorSampleUIState before the selection
 * border and info column can move. All text and icon sizes come from the strip height.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renrito.nipponpaintcolourcreations.R

/**
 * The height passed in sets the whole strip and every text and icon size. Slot squares take the
 * full height because fillMaxHeight is combined with aspectRatio(1f). showAddButton only affects
 * the first free slot when it is not selected: true gives a tappable plus icon, false gives a
 * plain bordered square.
 */
@Composable
fun ColorSampleEditView(
    height: Dp,
    colorSampleUIState: ColorSampleUiState,
    showAddButton: Boolean = true,
    onClickColorSampleItem: OneArgAction<Int>,
    onClickShowColorDetailedModal: OneArgAction<Boolean>,
) {

    // Kept with rememberSaveable so it survives recreation; both tap handlers set it back to
    // false, and nothing else in this function writes it.
    var showColorSelectionDetails by rememberSaveable { mutableStateOf(false) }

    // Each of the three rows in an info column gets a third of the strip, so a 60.dp strip gives
    // 20.dp rows.
    val bodyLarge = height / 3

    // Used as an icon height and, through itemHeight.value.sp, as a font size that reuses the dp
    // number as sp: a 60.dp strip gives 12.dp icons and 12.sp text.
    val itemHeight = height / 5

    Box(
        Modifier
            .height(height)
            .clickable(enabled = false) { },
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            Modifier.clickable(enabled = false) { },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {

            // Fixed number of slots. Colours beyond this count are not drawn, and once
            // colors.size reaches it no free slot or add button appears.
            val listLength = integerResource(id = R.integer.colorsample_max_colors)

            // Filled slots first, then the next free slot, then empty placeholders
            for (columnIndex in 0..<listLength) {
                // Example with five slots, two colours and selectedPosition() of 1: indexes 0 and
                // 1 are swatches, index 1 gets the gray border and an info column after it, index
                // 2 is the add button, and indexes 3 and 4 are empty placeholders.
                if ( columnIndex < colorSampleUIState.colors.size) {
                    val colorUiState = colorSampleUIState.colors[columnIndex]

                    // The border and the click both use colorUiState.position2 rather than
                    // columnIndex, so the highlight follows the position stored in the colour's
                    // own state.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .padding(2.dp)
                            .border(
                                width = 2.dp,
                                color = if (colorSampleUIState.selectedPosition() == colorUiState.position2) Color.Gray else Color.Transparent,
                                shape = RoundedCornerShape(6.dp)
                            )
                            .clickable {
                                // Reports the colour's position; the selection changes only when
                                // the caller passes back a new selectedPosition().
                                onClickColorSampleItem.invoke(colorUiState.position2)
                                showColorSelectionDetails = false
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The swatch sits 4.dp inside the square, which already has 2.dp padding
                        // and the 2.dp border.
                        ColorSampleColorView(modifier = Modifier.padding(4.dp), color = colorUiState)
                    }

                    // The info column goes into the Row right after the selected swatch, pushing
                    // later slots right by its 80.dp width.
                    if (colorSampleUIState.selectedPosition() == colorUiState.position2) {
                        // The test tag ends with the slot index, for example _2 for the third
                        // slot, so tests can find the info column of the selected slot.
                        Column(
                            modifier = Modifier
                                .testTag("ColorSampleEditView_InformationColumn_$columnIndex")
                                .fillMaxHeight()
                                .width(80.dp)
                                .padding(2.dp)
                                .clickable {
                                    // Tapping anywhere in the info column only asks the caller to
                                    // open the detailed modal; it always passes true and never
                                    // false.
                                    onClickShowColorDetailedModal.invoke(true)
                                },
                            verticalArrangement = Arrangement.spacedBy(0.dp),
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Name row: bold, one line, cut with an ellipsis. The sample type
                            // comes from the sample state, so every slot formats names the same
                            // way.
                            Text(
                                text = colorUiState.displayName(colorSampleUIState.sampleType),
                                modifier = Modifier
                                    .height(bodyLarge)
                                    .align(Alignment.Start),
                                style = TextStyle(
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = itemHeight.value.sp,
                                    fontWeight = FontWeight.Bold
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            // Second row: the swatch label in the variant colour, with the same
                            // font size and one-line ellipsis as the name.
                            Text(
                                text = colorUiState.swatchColor2.label(),
                                modifier = Modifier
                                    .height(bodyLarge)
                                    .align(Alignment.Start),
                                style = TextStyle(
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = itemHeight.value.sp
                                ),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            Row(
                                modifier = Modifier
                                    .height(bodyLarge)
                                    .align(Alignment.Start),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {

                                // The icon height equals itemHeight, the same number used as the
                                // font size, so the icon matches the detail text beside it.
                                Icon(
                                    modifier = Modifier.height(itemHeight),
                                    imageVector = Icons.Default.Info,
                                    contentDescription = "Icon",
                                    tint = MaterialTheme.colorScheme.primary
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = colorUiState.swatchColor2.detail(),
                                    style = TextStyle(
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = itemHeight.value.sp
                                    ),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )

                            }

                        }
                    }
                } else {
                    // Only the first index past the stored colours is the free slot; every later
                    // index falls through to the placeholder at the end.
                    if (columnIndex == colorSampleUIState.colors.size) {
                        // Selected free slot: the selection is matched against the slot index
                        // itself here, since this slot has no colour state yet.
                        if (colorSampleUIState.selectedPosition() == columnIndex) {
                            // Empty gray-bordered frame whose width is set to the strip height. It
                            // has no click handler, so tapping the selected free slot does
                            // nothing.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(height)
                                    .padding(2.dp)
                                    .border(
                                        width = 2.dp,
                                        color = Color.Gray,
                                        shape = RoundedCornerShape(6.dp)
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {

                            }

                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(80.dp)
                                    .padding(2.dp),
                                verticalArrangement = Arrangement.spacedBy(0.dp),
                                horizontalAlignment = Alignment.Start
                            ) {

                                // Label built for the index equal to colors.size, the position
                                // the next colour will take, using the same sample type as
                                // filled slots.
                                Text(
                                    text = ColorUIState.formatLabel(colorSampleUIState.colors.size, colorSampleUIState.sampleType),
                                    modifier = Modifier
                                        .height(bodyLarge)
                                        .align(Alignment.Start),
                                    style = TextStyle(
                                        color = MaterialTheme.colorScheme.onSurface,
                                        fontSize = itemHeight.value.sp,
                                        fontWeight = FontWeight.Bold
                                    ),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )

                                // Gets two row heights because this column has only two rows
                                // instead of three, so the pair still fills the strip.
                                Text(
                                    text = stringResource(id = R.string.select_a_color),
                                    modifier = Modifier
                                        .height(bodyLarge*2)
                                        .align(Alignment.Start),
                                    style = TextStyle(
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = itemHeight.value.sp
                                    ),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )

                            }

                        } else {
                            if (showAddButton) {
                                // Unselected free slot shown as an add button: 3.dp outer padding,
                                // then a 1.dp inset, a 0.5.dp gray border and 5.dp more inset
                                // around the plus icon.
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .aspectRatio(1f)
                                        .padding(3.dp)
                                        .clickable {
                                            // Reports colors.size, the first free position, so
                                            // the caller can select it; with two colours this
                                            // sends 2, which then matches the check at the
                                            // selected free slot.
                                            onClickColorSampleItem.invoke(colorSampleUIState.colors.size)
                                            showColorSelectionDetails = false
                                        },
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    Icon(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(1.dp)
                                            .border(
                                                width = 0.5.dp,
                                                color = Color.Gray,
                                                shape = RoundedCornerShape(6.dp)
                                            )
                                            .padding(5.dp),
                                        imageVector = Icons.Default.Add,
                                        contentDescription = null,
                                        tint =  MaterialTheme.colorScheme.primary
                                    )
                                }
                            } else {
                                // With the add button hidden, the free slot looks like the
                                // trailing placeholders and takes no taps.
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .aspectRatio(1f)
                                        .padding(4.dp)
                                        .border(
                                            width = 1.dp,
                                            color = Color.Gray,
                                            shape = RoundedCornerShape(6.dp)
                                        ),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {}
                            }


                        }
                    }
                    else {
                        // Placeholder for every index beyond the free slot. It has no click
                        // handler, so only filled slots and the free slot can be chosen.
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .padding(4.dp)
                                .border(
                                    width = 1.dp,
                                    color = Color.Gray,
                                    shape = RoundedCornerShape(6.dp)
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {}
                    }
                }

            }

        }
    }
}
