/*
 * Decides whether a tip may be shown and, if so, configures the holder and makes the tip current.
 * When fading is requested, it launches showTipAfterFade on a Default-dispatcher coroutine and
 * stores that Job in the holder so it can be cancelled.
 */
package com.renrito.colorcatch.core.tips.domain

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ComposableBuilder

suspend fun CXTipHolder.displayTip(
    tip: CXTip,
    context: Context,
    tipDisplayInterval: CXTipHolder.DisplayIntervals,
    forceDisplay: Boolean,
    priority: CXTipHolder.Priority,
    tipDisplayType: CXTipHolder.TipDisplayType,
    linkView: ComposableBuilder,
    isInPreview: Boolean,
    fadeAfterATime: Boolean
) {
    val tipInvalidated = tip.isInvalidated(context)
    val tipTimePassed: Boolean = tipDisplayInterval.isDue(tip.getDisplayedDate(context))

    // forceDisplay skips both the invalidated flag and the interval check.
    if (!forceDisplay && (tipInvalidated || !tipTimePassed)) {
        return
    }

    setPriority(priority)
    setDisplayType(tipDisplayType)
    setLinkView(linkView)

    // In preview mode the stored display time stays unchanged.
    if (!isInPreview) {
        tip.setDisplayedDateToNow(context)
    }

    setCurrentTip(tip)

    // the display time grows with the length of the tip text
    if (fadeAfterATime) {
        val shownString = context.resources.getString(tip.textResId)
        // The delay in seconds is one plus one per 25 characters, so 50 characters gives 3.0.
        val preventBugDelay = shownString.length / 25.0 + 1

        setJob(CoroutineScope(Dispatchers.Default).launch {
            showTipAfterFade(
                tipFadeTime = preventBugDelay,
                context = context,
                tip = tip
            )
        })
    }
}
