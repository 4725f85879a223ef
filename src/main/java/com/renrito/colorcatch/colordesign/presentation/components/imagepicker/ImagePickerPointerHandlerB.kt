/*
 * Handles pointer input by awaiting pointer events in an endless loop without reading or consuming
 * them, until its coroutine is cancelled.
 */
package com.renrito.colorcatch.colordesign.presentation.components.imagepicker

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object ImagePickerPointerHandlerB : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            while(true) {
                awaitPointerEvent()
            }
        }
    }
}
