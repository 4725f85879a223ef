/*
 * Holds the settings that SplashScreenContent and its helpers read: background scaling and
 * centring, logo resources and ratios, and the overlay's alignment and vertical offset in dp.
 * Every field has a default, so callers set only the ones they need.
 */
package unnamed

import androidx.compose.ui.Alignment

data class SplashScreenOptions(
    val bgIsFill: Boolean = false,
    val bgIsCentered: Boolean = false,
    val logoWidthRatio: Float = 0f,
    val logoHeightRatio: Float = 0f,
    val logoHorizontalCenterRatio: Float = 0f,// 0.0 (Left) to 1.0 (Right)
    val logoVerticalCenterRatio: Float = 0f,// 0.0 (Top) to 1.0 (Bottom)
    val logoVerticalCenterLandscapeRatio: Float = 0f,
    val progressHorizontalCenterRatio: Float = 0f,
    val progressVerticalCenterRatio: Float = 0f,
    val backgroundResId: Int? = null,
    val logoResId: Int? = null,
    val modalAlignment: Alignment = Alignment.Center,//modal pos
    val modalVerticalPaddingDp: Float = 0f,
)
