/*
 * Saves the invalidation and, if that tip is current, cancels its pending job and clears it.
 */
package com.renrito.colorcatch.core.tips.domain

import android.content.Context

suspend fun CXTipHolder.invalidateTip(tip: CXTip, context: Context) {
    tip.invalidate(context)
    if (getCurrentTip()?.tipId == tip.tipId) {
        getJob()?.cancel()
        setCurrentTip(null)
    }
}
