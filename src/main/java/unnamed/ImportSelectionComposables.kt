/*
 * Holds composable lambdas for an import-confirmation dialog: a content block of field comparison
 * rows, a title, and text for the cancel, save, yes and no buttons. The button lambdas take a
 * RowScope receiver, so they fit a button's row content slot, while the title and content are
 * plain composables. Cancel and save read localized string resources, but the title, yes and no
 * show fixed English text. The comparison rows use sample values with no-op ignore callbacks, so
 * dismissing a row has no effect.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.renrito.colorcatch.core.import_export.presentation.dataComparisonSection
import com.renrito.nipponpaintcolourcreations.R

object ImportSelectionComposables {
    /**
     * The column fills the space it is given, with a 16dp inset and a 16dp gap between comparison
     * sections.
     */
    val importSelectionContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Example usages with random data

            dataComparisonSection(
                label = "Project Name",
                oldValue = "Old Project Name",
                newValue = "New Project Name",
                ignore = {}
            )

            dataComparisonSection(
                label = "Project Description",
                oldValue = "This is a long description from the database.\nIt spans multiple lines to test wrapping.",
                newValue = "Updated project description with new info.",
                ignore = {}
            )

            // A null old value covers a field that has no stored value yet, with only an incoming
            // one.
            dataComparisonSection(
                label = "Location",
                oldValue = null,
                newValue = "456 New Avenue",
                ignore = {}
            )

            // Both sides span several lines here, so both columns of the comparison must wrap.
            dataComparisonSection(
                label = "Notes",
                oldValue = "Existing notes that are quite detailed.\nThey contain multiple lines of information.",
                newValue = "Updated notes with even more details.\nIt is very useful to have extra space!",
                ignore = {}
            )
        }
    }

    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.cancel)
        )
    }

    val saveButtonText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.save)
        )
    }

    /**
     * The title has no RowScope receiver, so it can go in any plain composable slot.
     */
    val importFileTitle: @Composable () -> Unit = {
        Text(
            "Import File"
        )
    }

    val yesButtonText: @Composable RowScope.() -> Unit = {
        Text(
            "Yes"
        )
    }

    val noButtonText: @Composable RowScope.() -> Unit = {
        Text(
            "No"
        )
    }
}
