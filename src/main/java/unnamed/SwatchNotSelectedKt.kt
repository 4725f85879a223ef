/*
 * Shows a centered prompt asking the user to pick a color, with a button below it that switches
 * the designer view to swatches. The view type lives in a MutableIntState owned by the caller, so
 * writing it recomposes whatever reads that state and changes the screen shown.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.nipponpaintcolourcreations.R

@Composable
fun SwatchColorNotSelectedView(selectedDesignerViewType: MutableIntState) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.please_select_a_color),
            modifier = Modifier.padding(bottom = 10.dp),
            color = MaterialTheme.colorScheme.onSurface
        )
        // Combines tinted colors with the outlined button shape. The button's label comes from a
        // shared content lambda.
        Button(
            onClick = { selectSwatches(selectedDesignerViewType) },
            colors = ButtonDefaults3.tintedButtonColors(),
            shape = ButtonDefaults.outlinedShape,
            content = SwatchColorNotSelectedViewSingletons.buttonContent
        )
    }
}

/**
 * Stores the id of the swatches type, not the enum value itself, because the state holds an Int.
 * Readers must match on that id.
 */
private fun selectSwatches(selectedDesignerViewType: MutableIntState) {
    selectedDesignerViewType.intValue = ColorSelectionViewType.Swatches.id
}

/**
 * Label of the button that switches the designer to the swatches panel.
 */
object SwatchColorNotSelectedViewSingletons {
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.swatches))
    }
}
