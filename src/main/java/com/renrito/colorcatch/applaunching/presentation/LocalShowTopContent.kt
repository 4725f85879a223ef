/*
 * Whether a designer panel shows its own title row at the top (true when the panel fills the
 * screen without the app bar); false unless a screen provides it.
 */
package com.renrito.colorcatch.applaunching.presentation

import androidx.compose.runtime.compositionLocalOf

val LocalShowTopContent = compositionLocalOf { false }
