/*
 * Marks every pointer change that reaches this element as consumed once all other handlers have
 * seen it (final pass), so nothing further down the chain acts on it again. Clicks of the element
 * and of its parents still run, because they read the changes before the final pass.
 */
package com.renrito.core.standardui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.consumePointerEvents(): Modifier = pointerInput(Unit) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Final)
            event.changes.forEach { if (!it.isConsumed) it.consume() }
        }
    }
}
