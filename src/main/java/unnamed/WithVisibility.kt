/*
 * Shows or hides an element: when hidden it takes no space and draws nothing, yet stays in the
 * composition, so its state is kept.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

fun Modifier.withVisibility(visible: Boolean): Modifier =
    if (visible) {
        this
    } else {
        this.layout { measurable, constraints ->
            measurable.measure(constraints)
            layout(0, 0) {}
        }
    }
