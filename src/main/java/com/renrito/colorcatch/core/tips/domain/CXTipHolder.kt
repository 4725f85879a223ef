/*
 * Holds the tip a screen shows at the moment (drawn by TipView), with its display type, priority
 * and optional bottom content. Tips are shown through displayTip, which skips a tip the user has
 * closed (invalidated) or one shown too recently for its interval, unless the caller forces it.
 * Tips shown with a time to live are cleared after it when they are errors; other tips stay until
 * the user taps them, which invalidates the tip, or until another tip replaces them. A low-priority
 * tip does not replace a high-priority one unless forced.
 */
package com.renrito.colorcatch.core.tips.domain

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ComposableBuilder

class CXTipHolder : ViewModel() {

    enum class Priority { LOW, HIGH }

    enum class TipDisplayType { TIP, TOAST, ERROR }

    /** How long after its last display a tip may be shown again. */
    enum class DisplayIntervals(private val seconds: Long) {
        ALWAYS(0),
        DAILY(24 * 60 * 60),
        WEEKLY(7 * 24 * 60 * 60);

        fun isDue(lastDisplayed: Date): Boolean =
            System.currentTimeMillis() - lastDisplayed.time >= seconds * 1000
    }

    private var shownTip by mutableStateOf<CXTip?>(null)
    private var shownDisplayType by mutableStateOf(TipDisplayType.TIP)
    private var shownBottomContent by mutableStateOf<(@Composable () -> Unit)?>(null)

    /** The tip shown now, or null when none is. */
    val tip: CXTip? get() = shownTip

    val displayType: TipDisplayType get() = shownDisplayType

    /** Optional content drawn under the tip text, such as a "learn more" link. */
    val bottomContent: (@Composable () -> Unit)? get() = shownBottomContent

    private var priority = Priority.LOW
    private var job: Job? = null

    fun getCurrentTip(): CXTip? = tip

    /** A pending fade of the tip shown so far ends when another tip takes its place. */
    fun setCurrentTip(tip: CXTip?) {
        if (tip !== this.tip) {
            job?.cancel()
        }
        shownTip = tip
    }

    fun getTipDisplayType(): TipDisplayType = displayType

    fun setDisplayType(displayType: TipDisplayType) {
        shownDisplayType = displayType
    }

    fun setPriority(priority: Priority) {
        this.priority = priority
    }

    fun setLinkView(linkView: ComposableBuilder) {
        shownBottomContent = linkView.content
    }

    fun getJob(): Job? = job

    fun setJob(job: Job?) {
        this.job = job
    }

    /**
     * Shows [tip] unless it was closed by the user, is the tip already shown, or would replace a
     * high-priority tip with a low-priority one; [forceShow] overrides all three. With [useTtl] an
     * error tip disappears after a time that grows with the length of its text.
     */
    fun showTip(
        context: Context,
        tip: CXTip,
        priority: Priority = Priority.LOW,
        displayType: TipDisplayType = TipDisplayType.TIP,
        useTtl: Boolean = false,
        forceShow: Boolean = false
    ) {
        present(context, tip, DisplayIntervals.ALWAYS, forceShow, priority, displayType, null, useTtl)
    }

    /** Like [showTip], with content under the text and an optional fade. */
    fun addTip(
        context: Context,
        tip: CXTip,
        forceShow: Boolean = false,
        priority: Priority = Priority.LOW,
        displayType: TipDisplayType = TipDisplayType.TIP,
        persistent: Boolean = false,
        action: (@Composable () -> Unit)? = null
    ) {
        present(context, tip, DisplayIntervals.ALWAYS, forceShow, priority, displayType, action, !persistent)
    }

    /**
     * Shows a tip that appears on its own at most once a day, with a "learn more" content;
     * [forceShow] true brings it back at once.
     */
    fun show(
        context: Context,
        tip: CXTip,
        forceShow: Boolean? = null,
        onLearnMoreClosure: (@Composable () -> Unit)? = null
    ) {
        present(context, tip, DisplayIntervals.DAILY, forceShow == true, Priority.HIGH, TipDisplayType.TIP, onLearnMoreClosure, false)
    }

    /** A short toast-like message. */
    fun showMessage(context: Context, message: CXTip) {
        present(context, message, DisplayIntervals.ALWAYS, false, Priority.LOW, TipDisplayType.TOAST, null, true)
    }

    /** A message shown as a tip; with [showOnce] it is not shown again after this time. */
    fun showTipMessage(
        context: Context,
        message: CXTip,
        forceShow: Boolean = false,
        displayType: TipDisplayType = TipDisplayType.TIP,
        showOnce: Boolean = false
    ) {
        present(context, message, DisplayIntervals.ALWAYS, forceShow, Priority.LOW, displayType, null, true)
        if (showOnce) {
            viewModelScope.launch { message.invalidate(context) }
        }
    }

    /** Hides [tip] if it is the one shown, without marking it as closed. */
    fun dismissTip(context: Context, tip: CXTip) {
        if (this.tip?.tipId == tip.tipId) {
            job?.cancel()
            setCurrentTip(null)
        }
    }

    fun dismiss(context: Context, tip: CXTip) = dismissTip(context, tip)

    /** The user closed the shown tip: it is hidden and not shown again unless forced. */
    fun handleTap(context: Context) {
        val current = tip ?: return
        viewModelScope.launch { invalidateTip(current, context) }
    }

    private fun present(
        context: Context,
        tip: CXTip,
        interval: DisplayIntervals,
        forceShow: Boolean,
        priority: Priority,
        displayType: TipDisplayType,
        content: (@Composable () -> Unit)?,
        fade: Boolean
    ) {
        val current = this.tip
        if (!forceShow && current != null &&
            (current.tipId == tip.tipId || (this.priority == Priority.HIGH && priority == Priority.LOW))
        ) {
            return
        }
        viewModelScope.launch {
            displayTip(tip, context, interval, forceShow, priority, displayType, ComposableBuilder(content), false, fade)
        }
    }
}
