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
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Android's part that Robolectric leaves to whoever drives the app: time passes on the main looper,
 * the activities the app starts come up over the one that started them and those that finish go
 * away, and a person can read and tap the dialogs they show.
 */
object AndroidHost {
    /** The first activity, which the caller launched. */
    private var first: ActivityScenario<Activity>? = null

    /** The activities the app started over it, bottom first, each with its intent; those below the top, and the first, are stopped (paused only under a translucent one). */
    private val started = mutableListOf<Pair<ActivityController<out Activity>, Intent>>()

    /** Starts an activity as Android does; it and those it starts stay with the host until [close]. */
    fun launch(intent: Intent): ActivityScenario<Activity> = ActivityScenario.launch<Activity>(intent).also { first = it }

    /** The activity on top. */
    fun top(): Activity {
        started.lastOrNull()?.let { return it.first.get() }
        var activity: Activity? = null
        first!!.onActivity { activity = it }
        return activity!!
    }

    /**
     * Lets [millis] pass on the main looper. An activity of the app that was started comes up on top
     * and the one it covers stops (pauses, under a translucent one); one that finished goes away, its result handed to the one below,
     * which comes back. What the app starts of other apps is left to the caller.
     */
    fun step(millis: Long = 200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        if (first == null) return
        while (true) {
            val top = top()
            val intent = shadowOf(top).peekNextStartedActivityForResult()?.intent ?: break
            if (intent.component?.packageName != top.packageName) break
            shadowOf(top).nextStartedActivityForResult
            shadowOf(top.application).run { if (peekNextStartedActivity() == intent) nextStartedActivity }
            val below = started.lastOrNull()?.first
            below?.pause() ?: first!!.moveToState(Lifecycle.State.STARTED)
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            if (!translucent(controller.get())) below?.stop() ?: first!!.moveToState(Lifecycle.State.CREATED)
            started += controller to intent
        }
        while (started.isNotEmpty() && started.last().first.get().isFinishing) {
            val (done, request) = started.removeAt(started.size - 1)
            val result = shadowOf(done.get())
            val covered = !translucent(done.get())
            done.pause().stop().destroy()
            started.lastOrNull()?.first?.apply { if (covered) restart() }?.resume() ?: first!!.moveToState(Lifecycle.State.RESUMED)
            shadowOf(top()).receiveResult(request, result.resultCode, result.resultIntent)
        }
    }

    /** A translucent activity leaves the one below it visible, so that one only pauses. */
    private fun translucent(activity: Activity) =
        activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).run { getBoolean(0, false).also { recycle() } }

    /** Closes the activities, top first, as leaving the app does. */
    fun close() {
        started.removeLastOrNull()?.first?.pause()?.stop()?.destroy()
        started.asReversed().forEach { it.first.destroy() }
        started.clear()
        first?.close()
        first = null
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
