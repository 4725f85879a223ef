/*
 * Asks the user to confirm permanent deletion of one color sample, showing its name in a generic
 * dialog with cancel and delete actions.
 */
package com.renrito.colorcatch.projects.presentation.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renrito.nipponpaintcolourcreations.R

// Confirmation dialog shown before a color sample is permanently deleted.
@Composable
fun DeleteColorSampleConfirmationModal(
    colorSample: ColorSampleEditUiState,
    onDismissRequest: ClickAction,
    onDeleteColorSample: ValueAction
) {
    // Actions go in as a list of composable slots, cancel first, and GenericDialog lays them out.
    GenericDialog(
        title = stringResource(id = R.string.are_you_sure_you_want_to_permanently_delete_this_color_palette),
        content = {
            Text(text = colorSample.name, style = AppTypography().headlineMedium)
        },
        actions = listOf(
            { TertiaryButton(text = stringResource(id = R.string.cancel), onClick = onDismissRequest) },
            {
                // Dismissal is requested before the sample's id goes to the delete callback, so
                // the dialog closes first.
                DeleteButton(
                    text = stringResource(id = R.string.delete_sample),
                    onClick = {
                        onDismissRequest()
                        onDeleteColorSample(colorSample.id)
                    })
            }
        )
    )
}
