/*
 * Renders a color match's difference rating and the dialogs that explain it or act on it.
 * DeltaEWithStars shows a delta E rounded to one decimal, a star label from starsFor, and a
 * warning icon above 10. The help dialog explains each label, using the same four labels as stars.
 * ClosestColorsHelpView sets the Boolean state from LocalBlurState to true when composed. Every
 * way out of it (back or outside tap, the OK row, the swatches icon) sets that state back to false
 * before calling its callback. ColorToDissimilarDialog offers swatches, apply and cancel actions,
 * and each first calls onDismissRequest.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.renrito.colorcatch.applaunching.presentation.LocalBlurState
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R
import kotlin.math.floor
import kotlin.math.min

/**
 * Indexed by the capped whole part of the rounded delta E, so 0 gives three stars and 3 or more
 * gives the empty label; the help dialog's rating rows repeat these entries in the same order.
 */
val stars = listOf("★★★", "★★", "★", "")

/**
 * The click work is wrapped in a lambda handed to GenericDialogAction with the NORMAL type, so
 * building the button does not apply anything.
 */
@Composable
fun applyColorButton(onDismissRequest: () -> Unit, onSwatchColorClick: OneArgAction<Long>, swatchColor: SampleRecord) =
    GenericDialogAction(
        stringResource(R.string.apply_the_color),
        { applyColor(onDismissRequest, onSwatchColorClick, swatchColor) },
        GenericDialogActionType.NORMAL
    )

/**
 * Dismiss always runs before the swatch's selectionValue() result is passed to onSwatchColorClick.
 */
fun applyColor(onDismissRequest: () -> Unit, onSwatchColorClick: OneArgAction<Long>, swatchColor: SampleRecord) {
    onDismissRequest()
    onSwatchColorClick(swatchColor.selectionValue())
}

/**
 * Same pattern as applyColorButton, but the action only dismisses.
 */
@Composable
fun cancelColorButton(onDismissRequest: () -> Unit) =
    GenericDialogAction(stringResource(R.string.cancel), { cancelColor(onDismissRequest) }, GenericDialogActionType.NORMAL)

fun cancelColor(onDismissRequest: () -> Unit) =
    onDismissRequest()

@Composable
fun DeltaEWithStars(deltaE: Double, color: Color, modifier: Modifier) {
    // Rounded to one decimal for display only, e.g. 4.26 gives rint(42.6) = 43, so 4.3; the
    // warning check below still reads the unrounded value.
    val deltaEFormatted = Math.rint(deltaE * 10) / 10.0
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shown at 8 sp and shifted 1 dp down next to the 11 sp star text.
        Text(
            text = stringResource(R.string.delta_format, deltaEFormatted),
            modifier = Modifier
                .padding(end = 3.dp)
                .offset(y = 1.dp),
            color = color,
            fontSize = 8.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 1
        )
        Text(
            text = starsFor(deltaE),
            color = color,
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 1
        )
        // Compared on the raw delta E, so 10.04 shows the icon while the label reads 10.0, and
        // exactly 10.0 shows none.
        if (deltaE > 10.0) {
            Icon(imageVector = Icons.Default.Warning, contentDescription = "Warning", modifier = Modifier.size(12.dp), tint = color)
        }
    }
}

// Rounds to one decimal and maps the whole part, capped at 3, to a star label
fun starsFor(deltaE: Double): String {
    // Rounding happens before floor, so 0.96 becomes 1.0 and gets two stars rather than three,
    // while 2.46 becomes 2.5, floors to 2 and gets one star.
    val deltaEFormatted = Math.rint(deltaE * 10) / 10.0
    // min caps the index at 3, so any rounded value of 3 or more selects the empty label at the
    // end of stars.
    val numStars = min(floor(deltaEFormatted), 3.0).toInt()
    return stars[numStars]
}

/**
 * One legend line, with the label in a fixed 50 dp centered column so every description starts at
 * the same x position.
 */
@Composable
fun RatingRow(starCount: String, description: String) =
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = starCount,
                modifier = Modifier.width(50.dp),
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center
            )
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Start
            )
        }

/**
 * Heading for each help section, with 20 dp above to separate it from the section before.
 */
@Composable
fun SectionTitle(text: String) =
    Text(
        text = text,
        modifier = Modifier.padding(top = 20.dp, bottom = 4.dp),
        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    )

@Composable
fun ClosestColorsHelpView(onDismissRequest: () -> Unit, onClickSelectMoreSwatches: () -> Unit) {
    // Captured here because the content reads a color and the OK string straight from resources
    // instead of through stringResource.
    val context = LocalContext.current
    val state = LocalBlurState.current
    // Written on every composition of this view; each exit path below resets it to false.
    state.value = true
    // Back presses and outside taps go through dismissHelpView, so they clear the state too.
    // usePlatformDefaultWidth = false lets the content span the full width, limited only by its
    // own 24 dp horizontal padding.
    Dialog(
        onDismissRequest = { dismissHelpView(state, onDismissRequest)
        },
        properties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        usePlatformDefaultWidth = false
        )
    ) {
        closestColorsHelpViewContent(context, state, onDismissRequest, onClickSelectMoreSwatches)
    }
}

/**
 * Clears the shared state before notifying the caller; dismissHelpCard and
 * dismissSelectMoreSwatches keep the same order.
 */
fun dismissHelpView(state: MutableState<Boolean>, onDismissRequest: () -> Unit) {
    state.value = false
    onDismissRequest()
}

@Composable
fun closestColorsHelpViewContent(context: Context, state: MutableState<Boolean>, onDismissRequest: () -> Unit, onClickSelectMoreSwatches: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            // The card text gets a fixed 12 dp of inner padding.
            helpViewCardContent(12.dp, state, onClickSelectMoreSwatches)
        }
        // The OK control is a clickable Row rather than a button, filled with colorPrimary (read
        // with a null theme) and rounded to 8 dp.
        Row(
            modifier = Modifier
                .background(
                    Color(context.resources.getColor(R.color.colorPrimary, null)),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(horizontal = 20.dp, vertical = 3.dp)
                .clickable { dismissHelpCard(state, onDismissRequest) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Uses the platform's OK string, not an app resource.
            Text(context.resources.getString(android.R.string.ok), fontSize = 12.sp, color = Color.White)
        }
    }
}

fun dismissHelpCard(state: MutableState<Boolean>, onDismissRequest: () -> Unit) {
    state.value = false
    onDismissRequest()
}

/**
 * Has a ColumnScope receiver so it can be called inside the Card's content block.
 */
@Composable
fun ColumnScope.helpViewCardContent(contentPadding: Dp, state: MutableState<Boolean>, onClickSelectMoreSwatches: () -> Unit) {
    Column(
        modifier = Modifier.padding(contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.help),
            Modifier.padding(bottom = 16.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SectionTitle(stringResource(R.string.delta_value))
            Text(
                text = stringResource(R.string.the_smaller_the_delta_e_the_better_the_result),
                style = MaterialTheme.typography.bodyMedium
            )
            SectionTitle(stringResource(R.string.rating))
            // These four rows repeat the entries of stars in index order, with a dash in place of
            // the empty label.
            RatingRow("★★★", stringResource(R.string.very_good_result_delta_e_low))
            RatingRow("★★", stringResource(R.string.compare_with_color_chart_create_a_sample))
            RatingRow("★", stringResource(R.string.color_difference_clearly_visible))
            RatingRow("-", stringResource(R.string.no_color_match))
            // Custom row for warning icon + text
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Given the same 50 dp width as the rating label column, so this row's text lines
                // up with the rating rows above.
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = "Warning",
                    modifier = Modifier.width(50.dp).height(15.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weights 0.8 and 0.2 split the row's width between the explanation text and
                    // the swatches button.
                    Column(modifier = Modifier.weight(0.8f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(
                            text = stringResource(R.string.dissimilar_color),
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Start
                        )
                        Text(
                            text = stringResource(R.string.select_additional_swatches_for_accurate_results),
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Start
                        )
                    }
                    // Clears the shared state before the select-more-swatches callback, in the
                    // same order as the other exits.
                    IconButton(onClick = { dismissSelectMoreSwatches(state, onClickSelectMoreSwatches) }, modifier = Modifier.weight(0.2f), colors = IconButtonDefaults.iconButtonColors()) {
                        Icon(painterResource(R.drawable.ic_config_swatches), contentDescription = null)
                    }
                }
            }
            SectionTitle(stringResource(R.string.advice))
            Text(
                text = stringResource(R.string.buy_more_color_charts_the_bigger_the_database_the_more_accurate_the_result),
                modifier = Modifier.padding(bottom = 16.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Unlike swatchesClick, this does not call onDismissRequest; it only clears the state and hands
 * off.
 */
fun dismissSelectMoreSwatches(state: MutableState<Boolean>, onClickSelectMoreSwatches: () -> Unit) {
    state.value = false
    onClickSelectMoreSwatches()
}

/**
 * The actions are composable lambdas listed in display order (swatches, apply, cancel), and each
 * calls onDismissRequest before anything else.
 */
@Composable
fun ColorToDissimilarDialog(swatchColor: SampleRecord, onDismissRequest: () -> Unit, onSwatchColorClick: OneArgAction<Long>, onClickSelectMoreSwatches: () -> Unit) =
    GenericDialog(
        title = stringResource(R.string.dissimilar_color),
        actions = listOf(
                { swatchesButton(onDismissRequest, onClickSelectMoreSwatches) },
                { applyColorButton(onDismissRequest, onSwatchColorClick, swatchColor) },
                { cancelColorButton(onDismissRequest) }),
        content = { Icon(imageVector = Icons.Default.Warning, contentDescription = null) }
    )

@Composable
fun swatchesButton(onDismissRequest: () -> Unit, onClickSelectMoreSwatches: () -> Unit) =
    GenericDialogAction(
        stringResource(R.string.swatches),
        painterResource(R.drawable.ic_config_swatches),
        { swatchesClick(onDismissRequest, onClickSelectMoreSwatches) }
    )

/**
 * Dismisses before requesting more swatches and, unlike dismissSelectMoreSwatches, leaves the
 * LocalBlurState state untouched.
 */
fun swatchesClick(onDismissRequest: () -> Unit, onClickSelectMoreSwatches: () -> Unit) {
    onDismissRequest()
    onClickSelectMoreSwatches()
}
