package com.renrito.colorcatch

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Android's part that Robolectric leaves to whoever drives the app: time passes on the main looper,
 * the activities the app starts come up over the one that started them and those that finish go
 * away, and a person can read and tap the dialogs they show.
 */
object AndroidHost {
    /** The activities on screen, bottom first, each with the intent that started it; those below the top are stopped. */
    private val stack = mutableListOf<Pair<ActivityScenario<Activity>, Intent>>()

    /** The activity on top. */
    val top: ActivityScenario<Activity> get() = stack.last().first

    /** Starts an activity as Android does; it and those it starts stay with the host until [close]. */
    fun launch(intent: Intent): ActivityScenario<Activity> = ActivityScenario.launch<Activity>(intent).also { stack += it to intent }

    /**
     * Lets [millis] pass on the main looper. An activity of the app that was started comes up on top
     * and the one below stops; one that finished is closed, its result handed to the one below, which
     * comes back. What the app starts of other apps is left to the caller.
     */
    fun step(millis: Long = 200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        if (stack.isEmpty()) return
        while (true) {
            var next: Intent? = null
            top.onActivity { activity ->
                val started = shadowOf(activity).peekNextStartedActivityForResult()?.intent
                if (started?.component?.packageName == activity.packageName) next = shadowOf(activity).nextStartedActivityForResult.intent
            }
            val intent = next ?: break
            top.moveToState(Lifecycle.State.CREATED)
            stack += ActivityScenario.launchActivityForResult<Activity>(intent) to intent
        }
        while (stack.size > 1 && finishing()) {
            val (done, request) = stack.removeAt(stack.size - 1)
            val result = done.result
            done.close()
            top.moveToState(Lifecycle.State.RESUMED)
            top.onActivity { shadowOf(it).receiveResult(request, result.resultCode, result.resultData) }
        }
    }

    private fun finishing(): Boolean {
        if (top.state == Lifecycle.State.DESTROYED) return true
        var finishing = false
        top.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /** Closes the activities, top first, as leaving the app does. */
    fun close() {
        stack.asReversed().forEach { it.first.close() }
        stack.clear()
    }

    private fun dialogViews(): List<View> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(dialog.window!!.decorView).filter { it.isShown }
    }

    /** A progress dialog is up: the app is at work (connecting, calibrating). */
    fun busy(): Boolean = dialogViews().any { it is ProgressBar }

    /** The texts of the dialog on screen, one a line. */
    fun dialogText(): String = dialogViews().mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }.joinToString("\n")

    /** Taps the button or list row of the dialog on screen that shows [text]; false if none does. */
    fun tapDialog(text: String): Boolean {
        val view = dialogViews().firstOrNull { (it as? TextView)?.text?.toString() == text } ?: return false
        val list = generateSequence(view.parent) { it.parent }.filterIsInstance<ListView>().firstOrNull()
        if (list != null) {
            val row = generateSequence<View>(view) { it.parent as? View }.first { it.parent == list }
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
        } else {
            view.performClick()
        }
        return true
    }
}
