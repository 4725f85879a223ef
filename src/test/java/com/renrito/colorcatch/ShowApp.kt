package com.renrito.colorcatch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.Manifest
import android.app.Activity
import android.app.Application
import android.net.Uri
import org.robolectric.Shadows
import android.content.Context
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program as Android does, for a person:  mvn -q test -Dtest=ShowApp
 * Launches the manifest's launcher activity, waits until its screen settles, prints the screen's text
 * (the Compose semantics tree) and saves target/screenshots/<step>.png. -Dshowapp.tap="A,B" taps the
 * texts A, then B (or the icons they describe), showing the screen after each tap.
 * -Dshowapp.gallery=<image> answers the photo picker with that image. Not matched by surefire's *Test pattern.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun show() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val launch: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest names no launcher activity")
        allowGallery()
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            show("start", scenario)
            System.getProperty("showapp.tap").orEmpty().split(',').filter { it.isNotBlank() }
                .forEachIndexed { i, text ->
                    tap(text.trim())
                    answerGalleryPick(scenario)
                    show("tap${i + 1}", scenario)
                }
        }
    }

    /** Taps the node showing [text], or else the one that [text] describes (an icon button's word). */
    private fun tap(text: String) {
        val byText = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        val node = if (byText) compose.onNodeWithText(text) else compose.onNodeWithContentDescription(text)
        runCatching { node.performScrollTo() } // a tab scrolled out of its row comes into view first
        node.performClick()
    }

    // -Dshowapp.gallery=<image file>: the user allows gallery access, and the system's photo picker
    // answers a pick (ACTION_GET_CONTENT) with that file.
    private fun allowGallery() {
        if (System.getProperty("showapp.gallery") == null) return
        Shadows.shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun answerGalleryPick(scenario: ActivityScenario<Activity>) {
        val image = System.getProperty("showapp.gallery") ?: return
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = Shadows.shadowOf(activity)
            val pick = shadow.peekNextStartedActivityForResult() ?: return@onActivity
            if (pick.intent.action != Intent.ACTION_GET_CONTENT) return@onActivity
            shadow.nextStartedActivityForResult
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(image).absoluteFile)))
        }
    }

    /** Waits until the text on screen stops changing (the splash installs the database first). */
    private fun show(name: String, scenario: ActivityScenario<Activity>) {
        var last = ""
        var stable = 0
        val end = System.currentTimeMillis() + 60_000
        while (stable < 5 && System.currentTimeMillis() < end) {
            compose.waitForIdle()
            Thread.sleep(200)
            val now = tree()
            stable = if (now == last) stable + 1 else 0
            last = now
        }
        println("===== screen '$name' =====")
        println(last)
        scenario.onActivity { savePng(name, it) }
    }

    private fun tree() = compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE)

    private fun savePng(name: String, activity: Activity) {
        // compose's captureToImage() waits for a frame that Robolectric never draws: draw the window.
        val v = activity.window.decorView
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        val (w, h) = bitmap.width to bitmap.height
        val px = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, w, h, px, 0, w) }
        val file = File(File("target/screenshots").apply { mkdirs() }, "$name.png")
        ImageIO.write(img, "png", file)
        println("screenshot ${w}x$h -> ${file.absolutePath}")
    }
}
