/*
 * The composition locals the screens share with the app shell (MainActivityKt): the scaffold's
 * content padding, the blur flag raised by modal dialogs, the full-screen flag of the colour
 * designer panels and the gesture-bar flag, with SetGestureNavBarArea that writes the last one.
 * Kept apart from MainActivityKt so that the screens compile without the shell.
 */
package com.renrito.colorcatch.applaunching.presentation

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * With no provider, screens see 80.dp of padding on every side; MainContent provides the
 * scaffold's real padding.
 */
val LocalContentPadding = compositionLocalOf {
    createPaddingValues()
}

private fun createPaddingValues() = PaddingValues(80.dp)

private fun createBlurState() = mutableStateOf(false)

val LocalBlurState = compositionLocalOf {
    createBlurState()
}

private fun defaultFullScreen() = false

val LocalFullScreen = compositionLocalOf {
    defaultFullScreen()
}

private fun createGestureNavBarState() = mutableStateOf(true)

/**
 * Defaults to visible, so content keeps its bottom padding until SetGestureNavBarArea turns the
 * flag off.
 */
val LocalGestureNavBarVisible = compositionLocalOf {
    createGestureNavBarState()
}

/**
 * Writes the gesture-bar flag directly during composition, which recomposes readers such as
 * MainContent; the window background is set in an effect keyed on the colour, so it changes only
 * when the colour does. When hidden, the theme background is used whatever backgroundColor is; a
 * context that is not an Activity leaves the window untouched but still sets the flag.
 */
@Composable
fun SetGestureNavBarArea(
    isSystemBarNotHidden: Boolean = false,
    backgroundColor: Color = MaterialTheme.colorScheme.background
) {
    val context = LocalContext.current
    val activity = context as? Activity
    val window = activity?.window
    LocalGestureNavBarVisible.current.value = isSystemBarNotHidden
    val barColor = if (isSystemBarNotHidden) backgroundColor else MaterialTheme.colorScheme.background
    LaunchedEffect(barColor) {
        window?.setBackgroundDrawable(ColorDrawable(barColor.toArgb()))
    }
}
