package com.renrito.colorcatch

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Android's part that Robolectric leaves to whoever drives the app: time passes on the main looper,
 * the activities the app starts (other than the launcher's) come up and those that finish go away,
 * and a person can read and tap the dialogs they show.
 */
object AndroidHost {
    /** The activities the app started, bottom to top; the ones below the top are stopped. */
    private val running = mutableListOf<ActivityController<out Activity>>()

    /** Lets [millis] pass on the main looper, then starts and ends activities as Android would. */
    fun step(millis: Long = 200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val name = intent.component?.className ?: continue
            if (intent.component?.packageName != app.packageName || name == launcher) continue
            running.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()?.stop()
            @Suppress("UNCHECKED_CAST")
            running += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        }
        while (running.isNotEmpty() && running.last().get().isFinishing) {
            running.removeAt(running.size - 1).pause().stop().destroy()
            running.lastOrNull()?.restart()?.resume()
        }
    }

    /** Ends the activities still up, as leaving the app does. */
    fun close() {
        running.removeLastOrNull()?.pause()?.stop()?.destroy()
        running.forEach { it.destroy() }
        running.clear()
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
