/*
 * Supplies ready-made composable slot contents for a project screen and its add-to-project dialog,
 * each exposed as a lambda held in an object property that wraps a private render function. The
 * main path runs from fullScreenSurface into renderFullScreenSurface, whose Surface draws
 * boxContent, which in turn shows a GenericDialog built from four of the other action lambdas.
 * Most remaining lambdas render one text label, icon or dialog menu entry from string and drawable
 * resources. Handlers for cancel, examples, add palette and dismiss are private functions called
 * from the click and dismiss callbacks.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.renrito.colorcatch.projects.presentation.screens.ProjectGridCard
import com.renrito.colorcatch.projects.presentation.screens.ProjectViewContent
import com.renrito.core.standardui.components.GenericDialogActionType
import com.renrito.nipponpaintcolourcreations.R

object ProjectViewSingletons {
    /**
     * Each property is set once when the object is first accessed, so every read returns the same
     * lambda instance; resources are only looked up when a lambda is invoked inside a composition,
     * not at initialization.
     */
    val boxContent: @Composable (() -> Unit) = { renderBoxContent() }
    val addPaletteButton: @Composable (() -> Unit) = { renderAddPaletteButton() }
    val colorVisualizerButton: @Composable (() -> Unit) = { renderColorVisualizerButton() }
    val examplesButton: @Composable (() -> Unit) = { renderExamplesButton() }
    val cancelButton: @Composable (() -> Unit) = { renderCancelButton() }
    val shareIcon: @Composable (() -> Unit) = { renderShareIcon() }
    val shareAsPdfText: @Composable (() -> Unit) = { renderShareAsPdfText() }
    val exportProjectText: @Composable (() -> Unit) = { renderExportProjectText() }
    /**
     * This property and the RowScope ones below are receiver lambdas, so they can only be invoked
     * where a lazy grid item scope or a row scope is available, and that receiver is passed on to
     * the matching extension render function.
     */
    val gridItemContent: @Composable LazyGridItemScope.() -> Unit = { renderGridItem() }
    val projectNameText: @Composable (() -> Unit) = { renderProjectNameText() }
    val projectNameTitle: @Composable (() -> Unit) = { renderProjectNameTitle() }
    val addSampleIcon: @Composable (() -> Unit) = { renderAddSampleIcon() }
    val takePhotoIcon: @Composable (() -> Unit) = { renderTakePhotoIcon() }
    val choosePhotoMenuItem: @Composable (() -> Unit) = { renderChoosePhotoMenuItem() }
    val notesText: @Composable (() -> Unit) = { renderNotesText() }
    val colorVisualizerText: @Composable (() -> Unit) = { renderColorVisualizerText() }
    val takePhotoButton: @Composable (() -> Unit) = { renderTakePhotoButton() }
    val choosePhotoButton: @Composable (() -> Unit) = { renderChoosePhotoButton() }
    val openButtonLabel: @Composable RowScope.() -> Unit = { renderOpenButton() }
    val duplicateText: @Composable RowScope.() -> Unit = { renderDuplicateButton() }
    val openItemLabel: @Composable RowScope.() -> Unit = { renderOpenItemLabel() }
    val visualizeLabel: @Composable RowScope.() -> Unit = { renderVisualizeButton() }
    val projectScreenPreview: @Composable (() -> Unit) = { renderProjectScreenPreview() }
    val fullScreenSurface: @Composable (() -> Unit) = { renderFullScreenSurface() }

    /**
     * This is the only public render function, and it needs a LazyGridItemScope receiver, so it
     * can only be called from inside a lazy grid item, where it draws the project's delete card.
     */
    @Composable
    fun LazyGridItemScope.renderGridItem() {
        ProjectGridCard(remember { mutableStateOf(false) }, this)
    }

    @Composable
    private fun renderCancelButton() {
        // The NEGATIVE action type marks this entry as the dismissive choice among the dialog
        // actions, and its click is routed to onCancelClick.
        GenericDialogAction(
            text = stringResource(id = R.string.cancel),
            onClick = { onCancelClick() },
            type = GenericDialogActionType.NEGATIVE,
        )
    }

    private fun onCancelClick() {}

    @Composable
    private fun renderProjectScreenPreview() {
        // Renders the full project screen with sample data; rememberNavController keeps the same
        // controller across recompositions at this call site.
        ProjectViewContent(
            projectUIState = SampleProjectFactory.INSTANCE.sampleProject(),
            navController = rememberNavController(),
        )
    }

    @Composable
    private fun RowScope.renderOpenButton() {
        Text(text = stringResource(id = R.string.open))
    }

    @Composable
    private fun renderTakePhotoButton() {
        GenericDialogMenuAction(
            text = stringResource(id = R.string.take_a_photo),
            painter = painterResource(id = R.drawable.ic_a_photo_take),
        )
    }

    @Composable
    private fun renderProjectNameTitle() {
        Text(text = stringResource(id = R.string.project_name))
    }

    @Composable
    private fun renderTakePhotoIcon() {
        GenericDialogMenuAction(
            text = stringResource(id = R.string.take_a_photo),
            painter = painterResource(id = R.drawable.ic_a_photo_take),
        )
    }

    @Composable
    private fun renderExamplesButton() {
        // Unlike the photo entries, this menu entry passes an onClick, which forwards to
        // onExamplesClick.
        GenericDialogMenuAction(
            text = stringResource(id = R.string.examples),
            painter = painterResource(id = R.drawable.ic_photo_gallery_outlined),
            onClick = {
                onExamplesClick()
            },
        )
    }

    private fun onExamplesClick() {}

    @Composable
    private fun renderFullScreenSurface() {
        // Passing the boxContent lambda as the content slot means this surface draws the box
        // and dialog from renderBoxContent, filling all available space.
        Surface(
            modifier = Modifier.fillMaxSize(),
            content = boxContent,
        )
    }

    @Composable
    private fun renderProjectNameText() {
        Text(text = stringResource(id = R.string.project_name))
    }

    @Composable
    private fun renderChoosePhotoButton() {
        GenericDialogMenuAction(
            text = stringResource(id = R.string.choose_a_photo),
            painter = painterResource(id = R.drawable.ic_photo_gallery_filled),
        )
    }

    @Composable
    private fun RowScope.renderDuplicateButton() {
        Text(text = stringResource(id = R.string.duplicate))
    }

    @Composable
    private fun renderShareAsPdfText() {
        Text(text = stringResource(id = R.string.share_as_pdf))
    }

    @Composable
    private fun RowScope.renderVisualizeButton() {
        Text(text = stringResource(id = R.string.visualize))
    }

    @Composable
    private fun renderShareIcon() {
        // The word on the share button, which shows only an icon.
        Icon(painter = painterResource(id = R.drawable.baseline_share_24), contentDescription = stringResource(R.string.share))
    }

    @Composable
    private fun renderExportProjectText() {
        Text(text = stringResource(id = R.string.export_project))
    }

    @Composable
    private fun renderBoxContent() {
        Box(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(24.dp),
        ) {
            GenericDialog(
                actions = listOf(addPaletteButton, colorVisualizerButton, examplesButton, cancelButton),
                onDismiss = { onDismissRequest() },
            )
        }
    }

    private fun onDismissRequest() {}

    @Composable
    private fun renderColorVisualizerButton() {
        // The NOT_ACTION type is given with no icon or click handler, so this entry only shows the
        // color visualizer label.
        GenericDialogMenuAction(
            text = stringResource(R.string.color_visualizer),
            type = GenericDialogActionType.NOT_ACTION,
        )
    }

    @Composable
    private fun renderColorVisualizerText() {
        GenericDialogMenuAction(
            text = stringResource(R.string.color_visualizer),
            type = GenericDialogActionType.NOT_ACTION,
        )
    }

    @Composable
    private fun renderChoosePhotoMenuItem() {
        GenericDialogMenuAction(
            text = stringResource(id = R.string.choose_a_photo),
            painter = painterResource(id = R.drawable.ic_photo_gallery_filled),
        )
    }

    @Composable
    private fun renderNotesText() {
        Text(text = stringResource(id = R.string.notes))
    }

    @Composable
    private fun renderAddSampleIcon() {
        // This icon, unlike the share icon, carries a content description for accessibility, and
        // it stretches to fill whatever bounds its parent gives it.
        Icon(
            imageVector = Icons.Outlined.AddCircle,
            contentDescription = "Add colorsample or photo to your project",
            modifier = Modifier.fillMaxSize(),
        )
    }

    @Composable
    private fun renderAddPaletteButton() {
        // The swatch icon and label are resolved from resources on each composition, and the click
        // delegates to onAddPaletteClick.
        GenericDialogMenuAction(
            text = stringResource(R.string.add_a_color_palette),
            painter = painterResource(R.drawable.ic_swatch),
            onClick = {
                onAddPaletteClick()
            },
        )
    }

    private fun onAddPaletteClick() {}

    @Composable
    private fun RowScope.renderOpenItemLabel() {
        // This label shows the same open string as renderOpenButton and also needs a RowScope
        // receiver, supplied through openItemLabel.
        Text(text = stringResource(id = R.string.open))
    }
}
