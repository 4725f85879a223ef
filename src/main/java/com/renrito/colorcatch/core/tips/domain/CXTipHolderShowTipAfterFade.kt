/*
 * Waits tipFadeTime seconds, then calls showTip unless the holder's display type is ERROR, in
 * which case it clears the current tip.
 */
package com.renrito.colorcatch.core.tips.domain

import android.content.Context
import kotlinx.coroutines.delay

suspend fun CXTipHolder.showTipAfterFade(tipFadeTime: Double, context: Context, tip: CXTip) {
    delay((tipFadeTime * 1000).toLong()) // in milliseconds

    if (getTipDisplayType() != CXTipHolder.TipDisplayType.ERROR) {
        showTip(
            context = context,
            tip = tip
        )
    } else {
        setCurrentTip(null)
    }
}
