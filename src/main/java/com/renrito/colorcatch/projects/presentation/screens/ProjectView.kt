/*
 * Builds parts of a project screen in Compose: a dialog of actions for one color sample, a
 * multi-line notes text field, and helpers that store a bitmap through ProjectViewModel and then
 * open the PassPhoto destination. Every dialog action closes the dialog first and then hands the
 * sample's id to a callback from the caller, so the dialog itself changes no data. The photo
 * helpers need the id returned by the view model before they can navigate, so saving always comes
 * before navigation.
 */
package com.renrito.colorcatch.projects.presentation.screens

import android.graphics.Bitmap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel
import com.renrito.nipponpaintcolourcreations.R
import unnamed.ColorSampleEditUiState
import unnamed.ColorSampleItemView
import unnamed.GenericDialog
import unnamed.PassPhoto

@Composable fun ColorSampleActionsModal(
  colorSample: ColorSampleEditUiState,
  onDismissRequest: () -> Unit,
  onColorSampleOpen: (Long) -> Unit,
  onVisualizePhotoWithColorSample: (Long) -> Unit,
  onDeleteColorSample: (Long) -> Unit,
  onShareColorSample: (Long) -> Unit,
) {
  GenericDialog(title = stringResource(R.string.color_palette_actions), bodyContent = {
        Column(modifier = Modifier.fillMaxWidth()) {
            ColorSampleItemView(colorSample, Modifier.height(55.dp).padding(bottom = 16.dp).clip(RoundedCornerShape(4.dp)))
            Row(modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // Each action calls onDismissRequest before its callback, so the dialog closes
                // even if the callback navigates away or deletes the sample; callbacks get only
                // colorSample.id.
                Button(onClick = {
                    onDismissRequest()
                    onColorSampleOpen(colorSample.id)
                }, modifier = Modifier.testTag("ColorSampleActionsModal_open"), shape = RoundedCornerShape(4.dp)) {
                    Text(text = stringResource(R.string.open))
                }
                Button(onClick = {
                    onDismissRequest()
                    onVisualizePhotoWithColorSample(colorSample.id)
                }, shape = RoundedCornerShape(4.dp)) {
                    Text(text = stringResource(R.string.visualize))
                }
            }
            Row(modifier = Modifier.padding(top = 8.dp, bottom = 16.dp).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // Both icons take weight 1f, so they split the row's width equally; with a null
                // contentDescription, screen readers get no label for them.
                Icon(painter = painterResource(R.drawable.ic_outline_share_24), contentDescription = null, modifier = Modifier.weight(1f).height(20.dp).clickable {
                    onDismissRequest()
                    onShareColorSample(colorSample.id)
                }, tint = MaterialTheme.colorScheme.primary)
                // Delete action, drawn in the error color
                Icon(painter = painterResource(2131230941), contentDescription = null, modifier = Modifier.weight(1f).height(20.dp).clickable {
                    onDismissRequest()
                    onDeleteColorSample(colorSample.id)
                }, tint = MaterialTheme.colorScheme.error)
            }
        }
    }, actionItems = listOf(@Composable {
        // Cancel only dismisses and runs none of the sample callbacks.
        Button(onClick = onDismissRequest, contentPadding = PaddingValues(4.dp)) {
            Text(text = stringResource(R.string.cancel))
        }
    }))
}

private fun doNothing() = Unit

private fun navigateToVisualize(
  model: ProjectViewModel,
  controller: NavHostController,
  bitmap: Bitmap,
) {
  // The id from addPhoto is the only thing passed to the destination, so the photo has to be
  // stored before navigate runs.
  val id = model.addPhoto(bitmap, controller.context)
  controller.navigate(PassPhoto(id))}

// Span that makes a grid item take the whole line
private fun fullLineSpan(scope: LazyGridItemSpanScope): GridItemSpan {
  // maxLineSpan is the number of cells in the current line, so in a 3-column grid this returns a
  // span of 3.
  return GridItemSpan(scope.maxLineSpan)}

@Composable fun ProjectNameField(
  onNameChanged: (String) -> Unit,
  name: MutableState<String>,
  stateText: MutableState<String>,
) {
  // Every keystroke writes to name; the Done key goes to projectNameImeAction. With singleLine
  // false the text can wrap across lines, while the keyboard shows a Done action.
  TextField(value = name.value, onValueChange = { name.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text(text = stringResource(R.string.notes)) }, keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { projectNameImeAction(onNameChanged, stateText, name, this) }), singleLine = false)
}

private fun navigateToVisualizeAt(
  model: ProjectViewModel,
  controller: NavHostController,
  bitmap: Bitmap,
  id: Long,
) {
  // Unlike navigateToVisualize, this stores the photo against the existing sample id and navigates
  // with the photo id that savePhotoToSample returns.
  val photoId = model.savePhotoToSample(bitmap, id, controller.context)
  controller.navigate(PassPhoto(photoId))}

private fun projectNameImeAction(
  onNameChanged: (String) -> Unit,
  stateText: MutableState<String>,
  name: MutableState<String>,
  kc: KeyboardActionScope,
) {
  // The default Done behavior runs before the callback, which then gets stateText's value, not
  // name's.
  kc.defaultKeyboardAction(ImeAction.Done)
  onNameChanged(stateText.value)}

private fun onNameChanged(
  onValueChange: (String) -> Unit,
  state: MutableState<String>,
  text: String,
) {
  // The state is written before the callback, so a listener that reads state sees the new text.
  state.value = text
  onValueChange.invoke(text)}
