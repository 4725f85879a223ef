/*
 * Rotation of the default display in degrees (0, 90, 180 or 270), for turning camera frames
 * upright.
 */
package com.renrito.core.standardui.components

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface

fun Context.displayRotationDegrees(): Int {
    val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    return when (displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }
}
