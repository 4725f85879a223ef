/*
 * Renders a modal dialog about one color of a color sample. It shows a header with a close button,
 * then a card with title, subtitle, description, a six-column grid of page, LRV, Lab, sRGB, CMYK
 * and texture values and a large swatch. Below come a card with the editable name and note, an
 * optional delete button and a row of chips for switching colors. ColorSampleInfoModal owns the
 * state: the selected index into colors, two flags that open the name and note edit dialogs,
 * and a shared blur flag that is raised while the modal is composed and lowered before every
 * dismiss callback. Every change is reported upward through callbacks keyed by the selected index,
 * and the modal itself only changes its local selection and edit drafts. The small grid item
 * helpers each fill one cell, so every grid row adds up to exactly six cells.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.renrito.colorcatch.applaunching.presentation.LocalBlurState
import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.customization.Customization
import com.renrito.nipponpaintcolourcreations.R

/**
 * 色样信息对话框：样本信息卡片、色值网格与操作行的拼装。
 */

@Composable
private fun LazyGridItemScope.cmykMagentaItem(record: SampleRecord) {
    // Prints the raw value with toString, so no rounding or percent sign is added here; the cyan,
    // yellow and black cells follow the same rule.
    itemText(record.cmykMagenta().toString())
}

/**
 * Second cell of the LRV row; every value other than the missing marker, including 0 and other
 * negatives, is printed as is.
 */
@Composable
private fun LazyGridItemScope.lrvValueItem(record: SampleRecord) {
    // -10 marks a missing LRV value
    itemText(if (record.lrv() != -10) record.lrv().toString() else "-")
}

@Composable
private fun LazyGridItemScope.cmykYellowItem(record: SampleRecord) {
    itemText(record.cmykYellow().toString())
}

/**
 * Last value cell of the CMYK row; the fullWidthSpacerItemF after it completes the six-cell row.
 */
@Composable
private fun LazyGridItemScope.cmykBlackItem(record: SampleRecord) {
    itemText(record.cmykBlack().toString())
}

/**
 * Sixth cell of the Lab row; fillMaxWidth replaces itemText's default 10.dp width, so the blank
 * stretches over the whole last column.
 */
@Composable
private fun LazyGridItemScope.fullWidthSpacerItem() {
    itemText(" ", modifier = Modifier.fillMaxWidth())
}

/**
 * First cell of the texture row; the cell that follows it spans the other five columns through
 * fullRowSpan.
 */
@Composable
private fun LazyGridItemScope.effectLabelItem(color: Color) {
    itemText(stringResource(R.string.effect), color = color, align = TextAlign.Start)
}

/**
 * Spans five of the grid's six columns, not all six, because the effect label already takes the
 * first cell of that line: 1 + 5 = 6 keeps the texture row on a single line.
 */
private fun fullRowSpan(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(5)

/**
 * Shows the translated texture names next to a red remove chip. buildInfoGrid only places it after
 * checking that getTexture2() is non-null, which the !! below relies on; calling it for a color
 * without a texture throws. The chip reads selectedIndex at click time, so it removes the texture
 * of whichever color is selected at that moment. fontSize only sizes the remove label; the names
 * keep their own 12.sp.
 */
@Composable
private fun LazyGridItemScope.textureRowItem(
    context: Context,
    colorUIState: ColorUIState,
    onDeleteTexture: (Int) -> Unit,
    selectedIndex: MutableIntState,
    fontSize: TextUnit
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        val texture = colorUIState.getTexture2()!!
        Text(
            text = TextureAssets.getLocalizedString(context, texture.getTextureNames()),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // Background comes before padding, so the error-colored pill includes the 5.dp side
        // padding; clickable comes last and covers the whole pill.
        Row(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.errorContainer,
                    RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 5.dp)
                .clickable { onDeleteTexture.invoke(selectedIndex.intValue) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
                modifier = Modifier
                    .height(14.dp)
                    .align(Alignment.CenterVertically),
                tint = MaterialTheme.colorScheme.error,
            )
            Text(
                text = stringResource(R.string.remove_texture),
                color = MaterialTheme.colorScheme.error,
                fontSize = fontSize
            )
        }
    }
}

/**
 * Filler for the LRV row: the three blanks after the value push the wide spacer into column six.
 */
@Composable
private fun LazyGridItemScope.blankItem() {
    itemText(" ")
}

/**
 * Closes the LRV row in column six.
 */
@Composable
private fun LazyGridItemScope.wideSpacerItem() {
    itemText(" ", modifier = Modifier.fillMaxWidth())
}

@Composable
private fun LazyGridItemScope.labLabelItem(color: Color) {
    itemText(stringResource(R.string.lab), color = color, align = TextAlign.Start)
}

/**
 * The float is formatted by the float_format string resource, so the number of decimals is set by
 * that resource and not by code; A and B use the same format.
 */
@Composable
private fun LazyGridItemScope.labLItem(record: SampleRecord) {
    itemText(stringResource(R.string.float_format, record.labL()))
}

@Composable
private fun LazyGridItemScope.labAItem(record: SampleRecord) {
    itemText(stringResource(R.string.float_format, record.labA()))
}

@Composable
private fun LazyGridItemScope.labBItem(record: SampleRecord) {
    itemText(stringResource(R.string.float_format, record.labB()))
}

/**
 * Passing null explicitly selects itemText's default 10.dp width, the same as leaving the argument
 * out.
 */
@Composable
private fun LazyGridItemScope.spacerItemB() {
    itemText(" ", modifier = null)
}

/**
 * Common cell renderer for the info grid. Every cell is 10.sp text, centered unless a label asks
 * for Start alignment, and uses onSurface unless a label color is passed. A null modifier falls
 * back to a fixed 10.dp width; only the row-closing spacers pass fillMaxWidth.
 */
@Composable
private fun itemText(
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    modifier: Modifier? = null,
    align: TextAlign = TextAlign.Center
) {
    Text(
        text = text,
        modifier = modifier ?: Modifier.width(10.dp),
        color = color,
        fontSize = 10.sp,
        textAlign = align,
    )
}

/**
 * Name and note section. Each heading row has a pencil icon that only sets the matching edit flag
 * to true. The dialogs themselves are composed by colorSampleInfoModalBody, which reads those
 * flags. The pencils are shown regardless of the editable flag. The values shown here come
 * straight from colorUIState, so they change only when the caller supplies new state after
 * onChangeColorName or onChangeColorNote.
 */
@Composable
private fun ColumnScope.colorInfoCardContent(
    colorUIState: ColorUIState,
    colorSampleUIState: ColorSampleUiState,
    nameEditing: MutableState<Boolean>,
    noteEditing: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.name),
                modifier = Modifier
                    .height(24.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 12.sp,
            )

            // Padding comes before clickable, so the tap target is the 14.dp tall icon box without
            // the 5.dp start padding.
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier
                    .height(14.dp)
                    .padding(start = 5.dp)
                    .fillMaxHeight()
                    .align(Alignment.CenterVertically)
                    .clickable { setNameEditing(nameEditing, true) },
                tint = MaterialTheme.colorScheme.primary
            )
        }
        val name = colorUIState.getName()
        // A null or empty custom name falls back to a display name derived from the sample type. A
        // color renamed to "" therefore shows the default label again instead of a blank line.
        val displayedName = if (name.isNullOrEmpty()) colorUIState.displayName(colorSampleUIState.sampleType) else name
        Text(
            text = displayedName,
            modifier = Modifier
                .height(24.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(vertical = 5.dp)
                .height(0.5.dp)
                .fillMaxWidth()
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.note),
                modifier = Modifier
                    .height(24.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 12.sp,
            )
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier
                    .height(14.dp)
                    .padding(start = 5.dp)
                    .fillMaxHeight()
                    .align(Alignment.CenterVertically)
                    .clickable { setNoteEditing(noteEditing, true) },
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // A null note is shown as an empty 24.dp line, so the card keeps the same height whether
        // or not a note exists.
        Text(
            text = colorUIState.getNote() ?: "",
            modifier = Modifier
                .height(24.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
        )
    }
}

/**
 * Entry point for the modal. It keeps the selection and the edit flags, and raises the blur flag
 * from LocalBlurState on each composition so the screen behind stays blurred while the dialog
 * is up. It wraps the body in a Dialog whose dismissal first lowers that flag and then calls
 * onDismissRequest. editable only controls whether the delete button appears. Callbacks receive
 * the selected index, never the color object.
 */
@Composable
fun ColorSampleInfoModal(
    colorSampleUIState: ColorSampleUiState,
    editable: Boolean = true,
    onSelectColor: (Int) -> Unit,
    onDismissRequest: () -> Unit,
    onDeleteTexture: (Int) -> Unit,
    onDeleteColor: (Int) -> Unit,
    onChangeColorName: (Int, String) -> Unit,
    onChangeColorNote: (Int, String) -> Unit
) {
    val context = LocalContext.current
    // rememberSaveable keeps the selection across recreation; it starts at getInitialIndex() and
    // afterwards changes only when a chip is tapped.
    val selectedIndex = rememberSaveable {createInitialIndexState(colorSampleUIState)}
    // Indexes colors directly, so selectedIndex must stay between 0 and the list size minus
    // one. Chips set it to getPosition2(), which therefore has to match the color's place in that
    // list. An empty list or an out-of-range index throws here.
    val colorUIState = colorSampleUIState.colors[selectedIndex.intValue]
    // Plain remember, unlike the selection, so an open edit dialog starts closed again after the
    // activity is recreated.
    val nameEditing = remember {androidx.compose.runtime.mutableStateOf(false)}
    val noteEditing = remember {androidx.compose.runtime.mutableStateOf(false)}
    val blurState = LocalBlurState.current
    // Written during composition rather than in an effect, so it is set again on every
    // recomposition. Both close paths reset it to false before calling onDismissRequest.
    blurState.value = true
    // The first two flags let a back press and a tap outside dismiss the dialog; both routes go
    // through the onDismissRequest lambda below.
    val properties = DialogProperties(true, true, false)
    Dialog(
        onDismissRequest = { closeIconAction(blurState, onDismissRequest) },
        properties = properties,
    ) {
        colorSampleInfoModalBody(
            colorSampleUIState, colorUIState, editable, blurState, onDismissRequest, onDeleteColor, selectedIndex,
            context, onDeleteTexture, nameEditing, noteEditing, onSelectColor, onChangeColorName, onChangeColorNote
        )
    }
}

/**
 * Stacks the header, the info card, the name and note card, the optional delete button and the
 * color chips in a centered column, then conditionally composes the name and note edit dialogs.
 * All state comes from ColorSampleInfoModal. The only state kept here is the edit draft, which
 * exists only while an edit dialog is open.
 */
@Composable
private fun colorSampleInfoModalBody(
    colorSampleUIState: ColorSampleUiState,
    colorUIState: ColorUIState,
    editable: Boolean,
    blurState: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
    onDeleteColor: (Int) -> Unit,
    selectedIndex: MutableIntState,
    context: Context,
    onDeleteTexture: (Int) -> Unit,
    nameEditing: MutableState<Boolean>,
    noteEditing: MutableState<Boolean>,
    onSelectColor: (Int) -> Unit,
    onChangeColorName: (Int, String) -> Unit,
    onChangeColorNote: (Int, String) -> Unit
) {
    Column(
        modifier = Modifier
            .testTag("ColorSampleInfoModal")
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The transparent container shows only the close button and the customized header, with no
        // card surface behind them.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.Transparent
            )
        ) {
            cardHeaderRow(blurState, onDismissRequest, colorUIState, this)
        }
        Card(
            modifier = Modifier.padding(bottom = 16.dp),
        ) {
            colorInfoSection(12.dp, colorUIState, context, onDeleteTexture, selectedIndex)
        }

        Card(
            modifier = Modifier.padding(bottom = 16.dp),
        ) {
            colorInfoCardContent(colorUIState, colorSampleUIState, nameEditing, noteEditing)
        }

        // Only editable modals get the delete row.
        if (editable) {
            val theme = MaterialTheme.colorScheme

            Row(
                modifier = Modifier
                    .background(
                        color = theme.errorContainer,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 7.dp)
                    .clickable {
                        // Order matters here: the blur is lowered and the modal dismissed before
                        // onDeleteColor runs, and the index is read at tap time.
                        hideAndInvoke(
                            blurState,
                            onDismissRequest,
                            onDeleteColor,
                            selectedIndex
                        )
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    tint = theme.error
                )
                // Compares the raw sample type value with the Photo value. A match uses the
                // delete_area string and any other type uses delete_color; only the label changes,
                // and the same onDeleteColor callback runs either way.
                val label =
                    if ((colorSampleUIState.sampleType == ColorSample.SampleType.Photo.value))
                        stringResource(R.string.delete_area)
                    else
                        stringResource(R.string.delete_color)
                Text(
                    text = label,
                    modifier = Modifier.padding(start = 10.dp),
                    color = theme.error
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // One chip per color in list order. The selected chip is rendered too and is marked
            // only by its border.
            for (sample in colorSampleUIState.colors) {
                // The border is always drawn, transparent when not selected, so selecting a chip
                // does not shift the layout. Size example: 50.dp minus 2.dp padding on each side
                // leaves 46.dp. The border draws over that edge without taking space, and the 5.dp
                // inner padding leaves a 36.dp swatch.
                val chipModifier = Modifier
                    .size(50.dp)
                    .padding(2.dp)
                    .border(
                        width = 2.dp,
                        color = if (selectedIndex.intValue == sample.getPosition2()) Color.Gray else Color.Transparent,
                        shape = RoundedCornerShape(6.dp)
                    )
                    .padding(5.dp)
                    .clickable { selectTextureAndNotify(selectedIndex, sample, onSelectColor) }
                Column(
                    modifier = chipModifier,
                ) {
                    ColorSampleColorView(color = sample)
                }
            }
        }
        // Reading the flag's value here subscribes the body to it, so setting it from a pencil
        // icon recomposes the body and adds the dialog on top of the still-visible modal.
        val showNameDialog = readBooleanState(nameEditing)
        if (showNameDialog) {
            // remember sits inside the if, so the draft is created when the dialog opens, seeded
            // with the current name or "". It is dropped when the flag goes false, so reopening
            // always starts from the saved name and not from an abandoned draft.
            val nameText = remember { mutableStateOf(colorUIState.getName() ?: "") }
            // The title joins the sample type name and the localized name label with a space. The
            // content is the single-line field and the list holds one action, the OK row; both
            // commit through onChangeColorName.
            GenericDialog(
                     ColorUIState.getSampleTypeLabel(colorSampleUIState.sampleType) + " " + stringResource(R.string.name),
                    content = { confirmNameTextContent(onChangeColorName, selectedIndex, nameText, nameEditing) },
                    actions = listOf{ nameNoteActions(onChangeColorName, selectedIndex, nameText, nameEditing) }
            )
        }
        val showNoteDialog = readNoteVisibleState(noteEditing)
        if (showNoteDialog) {

            // Same draft lifetime as the name text; a null note starts the field empty.
            val noteText = remember { mutableStateOf(colorUIState.getNote() ?: "") }
            // The title uses the custom name only, not the fallback display name shown in the
            // card, and adds nothing after the space when no name is set.
            GenericDialog(
                    stringResource(R.string.note_for) + " " + (colorUIState.getName() ?: ""),
                    content = { noteContent(noteText) },
                    actions = listOf{ noteActions(onChangeColorNote, selectedIndex, noteText, noteEditing) }
            )
        }
    }
}

/**
 * Used as the rememberSaveable initializer, so it runs only when there is no saved value to
 * restore.
 */
private fun createInitialIndexState(colorSampleUIState: ColorSampleUiState): MutableIntState {
    return androidx.compose.runtime.mutableIntStateOf(colorSampleUIState.getInitialIndex())
}

/**
 * Shared by the close button and the Dialog's own dismissal: it lowers the blur flag first, then
 * lets the caller remove the modal.
 */
private fun closeIconAction(
    state: MutableState<Boolean>,
    onDismissRequest: () -> Unit
) {
    state.value = false
    onDismissRequest.invoke()
}

/**
 * Callables for [ColorSampleInfoModal]
 */
@Composable
private fun cardHeaderRow(
    blurState: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
    colorUIState: ColorUIState,
    scope: ColumnScope
) {
    // The close button sits on the left and the content that Customization's headerContent builds
    // for this color sits on the right, pushed apart by SpaceBetween.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Button colors come from the IconButtonDefaults2 singleton; the clip to CircleShape keeps
        // the tinted background round within the 40.dp box.
        val colors = IconButtonDefaults2.tintedCircleIconButtonColors()
        IconButton(
            onClick = {
                closeIconAction(blurState, onDismissRequest)
            },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .size(40.dp)
                .clip(CircleShape),
            colors = colors,
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            })
        Customization.instance
            .headerContent()
            .invoke(colorUIState)
    }
}

/**
 * Reader for the name edit flag; because it runs during the body's composition, the read
 * subscribes the body to flag changes.
 */
private fun readBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * onValueChange path for the name field. Each keystroke replaces the draft, and nothing reaches
 * onChangeColorName until Done or OK.
 */
private fun updateNameText(state: MutableState<String>, it: String) {
    setNameText(state, it)
}

private fun setNameText(state: MutableState<String>, it: String) {
    state.value = it
}

private fun readNoteText(state: MutableState<String>): String {
    return state.value
}

/**
 * true opens the name dialog on the next recomposition; false closes it and discards the draft.
 */
private fun setNameEditing(state: MutableState<Boolean>, it: Boolean) {
    state.value = it
}

private fun readNameText(state: MutableState<String>): String {
    return state.value
}

/**
 * IME Done path. It commits the draft for the selected index and then closes the dialog. An empty
 * draft is sent as is, and the card then shows the fallback display name.
 */
private fun confirmNameFromKeyboard(
    onChangeColorName: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    nameText: MutableState<String>,
    nameEditing: MutableState<Boolean>
) {
    onChangeColorName.invoke(selectedIndex.intValue, readNameText(nameText))
    setNameEditing(nameEditing, false)
}

/**
 * Single line with an IME Done action, so the Enter key commits instead of adding a newline; the
 * result is the same as pressing OK.
 */
@Composable
private fun nameTextField(
    onChangeColorName: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    nameText: MutableState<String>,
    nameEditing: MutableState<Boolean>
) {
    TextField(
        value = readNameText(nameText),
        onValueChange = { updateNameText(nameText, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.name)) },
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                confirmNameFromKeyboard(onChangeColorName, selectedIndex, nameText, nameEditing)
            }
        ),
        singleLine = true
    )
}

/**
 * OK button path, with the same effect as confirmNameFromKeyboard: the callback runs with the
 * draft first, then the flag closes the dialog.
 */
private fun confirmNameAction(
    onChangeColorName: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    nameText: MutableState<String>,
    nameEditing: MutableState<Boolean>
) {
    onChangeColorName.invoke(selectedIndex.intValue, readNameText(nameText))
    setNameEditing(nameEditing, false)
}

@Composable
private fun nameConfirmButtonRow(
    onChangeColorName: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    nameText: MutableState<String>,
    nameEditing: MutableState<Boolean>
) {
    TextButtonRow(
        label = stringResource(R.string.ok),
        onClick = { confirmNameAction(onChangeColorName, selectedIndex, nameText, nameEditing) }
    )
}

/**
 * Keystrokes only update the note draft; the note is committed only by OK.
 */
private fun updateNoteText(state: MutableState<String>, it: String) {
    setNoteText(state, it)
}

private fun setNoteText(state: MutableState<String>, it: String) {
    state.value = it
}

/**
 * Reader for the note edit flag; reading it in composition subscribes the body to changes.
 */
private fun readNoteVisibleState(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * true opens the note dialog; false closes it and discards the draft.
 */
private fun setNoteEditing(state: MutableState<Boolean>, it: Boolean) {
    state.value = it
}

/**
 * Multi-line with no IME action, so Enter inserts a line break and the OK button is the only way
 * to commit a note.
 */
@Composable
private fun noteTextField(state: MutableState<String>) {
    TextField(
        value = readNoteText(state),
        onValueChange = { updateNoteText(state, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.note)) },
        singleLine = false
    )
}

/**
 * Sends the draft note, which may be empty, for the current index and then closes the note dialog;
 * the text is not trimmed or validated here.
 */
private fun confirmNoteAction(
    onChangeColorNote: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    noteText: MutableState<String>,
    noteEditing: MutableState<Boolean>
) {
    onChangeColorNote.invoke(selectedIndex.intValue, readNoteText(noteText))
    setNoteEditing(noteEditing, false)
}

@Composable
private fun noteConfirmButtonRow(
    onChangeColorNote: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    noteText: MutableState<String>,
    noteEditing: MutableState<Boolean>
) {
    TextButtonRow(
        label = stringResource(R.string.ok),
        onClick = {confirmNoteAction(
            onChangeColorNote,
            selectedIndex,
            noteText,
            noteEditing
        ) }
    )
}

/**
 * Content slot for the note GenericDialog.
 */
@Composable
private fun noteContent(state: MutableState<String>) {
    noteTextField(state)
}

@Composable
private fun noteActions(
    onChangeColorNote: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    noteText: MutableState<String>,
    noteEditing: MutableState<Boolean>
) {
    noteConfirmButtonRow(onChangeColorNote, selectedIndex, noteText, noteEditing)
}

/**
 * Content slot for the name GenericDialog. It passes the callbacks through because the field
 * itself commits on Done.
 */
@Composable
private fun confirmNameTextContent(
    onChangeColorName: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    nameText: MutableState<String>,
    nameEditing: MutableState<Boolean>
) {
    nameTextField(onChangeColorName, selectedIndex, nameText, nameEditing)
}

@Composable
private fun nameNoteActions(
    onChangeColorName: (Int, String) -> Unit,
    selectedIndex: MutableIntState,
    nameText: MutableState<String>,
    nameEditing: MutableState<Boolean>
) {
    nameConfirmButtonRow(onChangeColorName, selectedIndex, nameText, nameEditing)
}

/**
 * Delete path: it lowers the blur, dismisses the modal, then deletes by the index read at this
 * moment. selectedIndex itself is left unchanged.
 */
private fun hideAndInvoke(
    state: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
    onDeleteColor: (Int) -> Unit,
    selectedIndex: MutableIntState
) {
    state.value = false
    onDismissRequest.invoke()
    onDeleteColor.invoke(selectedIndex.intValue)
}

/**
 * Chip tap: moves the local selection to the color's position and reports the same value to the
 * caller. The info cards and chip borders then recompose for the new color. Tapping the already
 * selected chip still calls onSelectColor.
 */
private fun selectTextureAndNotify(
    state: MutableIntState,
    colorUIState: ColorUIState,
    onSelectColor: (Int) -> Unit
) {
    state.intValue = colorUIState.getPosition2()
    onSelectColor.invoke(colorUIState.getPosition2())
}

/**
 * Shows title, subtitle and description, then the values grid and a swatch preview. Customization
 * decides the heading layout. With subtitle first, subtitle and title share one row and the
 * subtitle takes the spare width. Otherwise the title gets its own row and the subtitle a second
 * row only when it is non-empty. spacing is both the top padding and the side padding of every
 * row, and the bottom padding is zero.
 */
@Composable
private fun ColumnScope.colorInfoSection(
    spacing: Dp,
    colorUIState: ColorUIState,
    context: Context,
    onDeleteTexture: (Int) -> Unit,
    selectedIndex: MutableIntState
) {
    Column(
        modifier = Modifier
            .background(
                MaterialTheme.colorScheme.surface
            )
            .padding(top = spacing, bottom = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        if (Customization.instance.showSubtitleFirst()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) lets the subtitle shrink and be cut to one line, while the title
                // keeps its full width at the end.
                Text(
                    text = colorUIState.getSwatchColor2().subtitle(),
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                Text(
                    text = colorUIState.getSwatchColor2().title(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End,
                    maxLines = 1
                )
            }
        } else {
            Row(
                modifier = Modifier
                    .padding(horizontal = spacing),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = colorUIState.getSwatchColor2().title(),
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
            val subtitle = colorUIState.getSwatchColor2().subtitle()
            // A null or empty subtitle skips the row entirely, so no blank line is reserved for
            // it.
            if (!subtitle.isNullOrEmpty()) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = spacing),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = colorUIState.getSwatchColor2().subtitle(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.End,
                        maxLines = 1
                    )
                }
            }
        }
        val record = colorUIState.getSwatchColor2()
        Row(
            modifier = Modifier
                .padding(horizontal = spacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = record.description(),
                fontSize = 12.sp
            )
        }
        val gridRecord = colorUIState.getSwatchColor2()
        Row(
            modifier = Modifier
                .padding(horizontal = spacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
            // Six fixed columns; buildInfoGrid lays out every row as exactly six cells, so each
            // row starts in column one.
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                horizontalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                buildInfoGrid(gridRecord, colorUIState, onSurfaceVariant, context, onDeleteTexture, selectedIndex, 10.sp)
            }
        }
        // height comes before padding, so the 200.dp includes the 10.dp top padding and the swatch
        // gets 190.dp.
        val previewModifier = Modifier
            .height(200.dp)
            .padding(top = 10.dp)
        Box(
            modifier = previewModifier,
            contentAlignment = Alignment.TopStart
        ) {
            ColorSampleColorView(color = colorUIState, rounded = false)
        }
    }
}

/**
 * Emits the grid as fixed six-cell rows: a label, up to four values, fillers, and a fillMaxWidth
 * cell in column six. The page row appears only when there is a page, and the LRV row always
 * appears. Lab, sRGB and CMYK appear only when hasColorValues() is true and replacementValues() is
 * null, and CMYK also needs hasCmyk(). A texture adds an effect label plus a five-column cell.
 * Example: a record with values, no replacement, no CMYK and no page gives the LRV, Lab and sRGB
 * rows, 18 cells.
 */
private fun LazyGridScope.buildInfoGrid(
    record: SampleRecord,
    colorUIState: ColorUIState,
    labelColor: Color,
    context: Context,
    onDeleteTexture: (Int) -> Unit,
    selectedIndex: MutableIntState,
    fontSize: TextUnit
) {
    val page = record.page()
    if (page != null) {
        item { pageLabelItem(labelColor) }
        item { stringItem(page) }
        // Three fillers after the page value, plus the spacer below, make six cells, the same
        // count as every other row.
        repeat(3) { item { spacerItemA() } }
        item { fullWidthSpacerItemD() }
    }
    item { lrvLabelItem(labelColor) }
    item { lrvValueItem(record) }
    repeat(3) { item { blankItem() } }
    item { wideSpacerItem() }
    // When replacementValues() is non-null, no Lab, sRGB or CMYK cells are emitted at all, and the
    // replacement is not shown in this grid.
    var hasValues = record.hasColorValues()
    if (hasValues) {
        var replacement = record.replacementValues()
        if (replacement == null) {
            item { labLabelItem(labelColor) }
            item { labLItem(record) }
            item { labAItem(record) }
            item { labBItem(record) }
            item { spacerItemB() }
            item { fullWidthSpacerItem() }
            item { srgbLabelItem(labelColor) }
            item { srgbRedItem(record) }
            item { srgbGreenItem(record) }
            item { srgbBlueItem(record) }
            item { spacerItemC() }
            item { fullWidthSpacerItemE() }
            if (record.hasCmyk()) {
                item { cmykLabelItem(labelColor) }
                item { cmykCyanItem(record) }
                item { cmykMagentaItem(record) }
                item { cmykYellowItem(record) }
                item { cmykBlackItem(record) }
                item { fullWidthSpacerItemF() }
            }
        }
    }
    // This check is what makes textureRowItem's non-null assertion hold.
    if (colorUIState.getTexture2() != null) {
        item { effectLabelItem(labelColor) }
        item(span = { fullRowSpan(this) }) {
            textureRowItem(context, colorUIState, onDeleteTexture, selectedIndex, fontSize)
        }
    }
}

/**
 * Reads the label through the context's resources instead of stringResource; the resulting text is
 * the same.
 */
@Composable
private fun LazyGridItemScope.pageLabelItem(color: Color) {
    itemText(LocalContext.current.resources.getString(R.string.page), color = color, align = TextAlign.Start)
}

@Composable
private fun LazyGridItemScope.stringItem(s: String) {
    itemText(s)
}

@Composable
private fun LazyGridItemScope.spacerItemA() {
    itemText(" ")
}

@Composable
private fun LazyGridItemScope.fullWidthSpacerItemD() {
    itemText(" ", modifier = Modifier.fillMaxWidth())
}

/**
 * First cell of the LRV row, which is emitted for every record.
 */
@Composable
private fun LazyGridItemScope.lrvLabelItem(color: Color) {
    itemText(LocalContext.current.resources.getString(R.string.lrv), color = color, align = TextAlign.Start)
}

/**
 * Closes the sRGB row in column six.
 */
@Composable
private fun LazyGridItemScope.fullWidthSpacerItemE() {
    itemText(" ", modifier = Modifier.fillMaxWidth())
}

@Composable
private fun LazyGridItemScope.srgbLabelItem(color: Color) {
    itemText(stringResource(R.string.srgb), color = color, align = TextAlign.Start)
}

/**
 * Channel values are printed with toString, with no padding or hex form.
 */
@Composable
private fun LazyGridItemScope.srgbRedItem(record: SampleRecord) {
    itemText(record.srgbRed().toString())
}

@Composable
private fun LazyGridItemScope.srgbGreenItem(record: SampleRecord) {
    itemText(record.srgbGreen().toString())
}

@Composable
private fun LazyGridItemScope.srgbBlueItem(record: SampleRecord) {
    itemText(record.srgbBlue().toString())
}

/**
 * Fifth cell of the sRGB row, matching spacerItemB in the Lab row.
 */
@Composable
private fun LazyGridItemScope.spacerItemC() {
    itemText(" ")
}

/**
 * Closes the CMYK row. CMYK has four values, so no extra blank comes before it.
 */
@Composable
private fun LazyGridItemScope.fullWidthSpacerItemF() {
    itemText(" ", modifier = Modifier.fillMaxWidth())
}

@Composable
private fun LazyGridItemScope.cmykLabelItem(color: Color) {
    itemText(stringResource(R.string.cmyk), color = color, align = TextAlign.Start)
}

/**
 * First value cell of the CMYK row, following cmykLabelItem.
 */
@Composable
private fun LazyGridItemScope.cmykCyanItem(record: SampleRecord) {
    itemText(record.cmykCyan().toString())
}

/**
 * One full-width text button, used as the OK row of the name and note dialogs.
 */
@Composable
private fun TextButtonRow(label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = label, color = MaterialTheme.colorScheme.primary)
        }
    }
}
