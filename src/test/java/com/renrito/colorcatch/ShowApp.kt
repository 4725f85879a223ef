package com.renrito.colorcatch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import com.renrito.colorcatch.swatches.data.models.Swatch
import unnamed.SwatchCsvImporter
import java.awt.image.BufferedImage
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.semantics.getOrNull
import standin.NanoStandIn

/**
 * Starts the program as Android does, for a person:  mvn -q test -Dtest=ShowApp
 * Launches the manifest's launcher activity, waits until its screen settles, prints the screen's text
 * (the Compose semantics tree) and saves target/screenshots/<step>.png. -Dshowapp.tap="A,B" taps the
 * texts A, then B, showing the screen after each tap; an activity of the app that a tap starts is launched on
 * top, and its result goes back when it finishes. Not matched by surefire's *Test pattern.
 * A step "@x:y" touches the screen there (dp); see touch().
 * -Dshowapp.photo=<image file> is the photo the camera takes or the gallery hands back; permissions asked are allowed;
 * -Dshowapp.contact="given,family,e-mail,street,postcode,city,region" is the contact picked in the address book or
 * typed into the contact editor; -Dshowapp.location="latitude,longitude[,number,street,postcode,city,state,country
 * code]" is the device's location and the Geocoder's address for it (see Host). A step "<back>" presses Back, and
 * "Label=text" types into a text field.
 * -Dshowapp.catalogue=<csv file>[:<server id>[:<in-app id>]][,...] imports each catalogue before the launch.
 * -Dshowapp.device=#7FA34C switches on the colour-measuring device's stand-in, its window on that
 * colour; the tap-steps device:button, device:close and device:open press its button and close or
 * open its window (closed, it sees its white calibration tile). A tap also reaches a dialog's buttons
 * and rows; activities come and go as AndroidHost has them.
 * -Dshowapp.open=FILE starts the app as Android does when the person opens FILE from another app
 * (SenderApp plays that app: a VIEW intent with a content:// Uri). What the app shares (an exchange
 * file, a PDF) is saved under target/shared/, as the receiving app would keep it.
 * -Dshowapp.query=URI: after the taps, another app queries that provider of the app and reads its files.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [HostGeocoder::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun show() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        importCatalogues()
        host = hostFromProperties(context)
        placeDirectory(context)
        val launch: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest names no launcher activity")
        val device = System.getProperty("showapp.device")?.takeIf { it.isNotBlank() }?.let {
            NanoStandIn.switchOn(ApplicationProvider.getApplicationContext(), it.removePrefix("#").toInt(16))
        }
        val first = System.getProperty("showapp.open")?.takeIf { it.isNotBlank() }?.let { SenderApp.open(File(it)) } ?: launch
        AndroidHost.launch(first)
        show("start")
        System.getProperty("showapp.tap").orEmpty().split(',').filter { it.isNotBlank() }
            .forEachIndexed { i, text ->
                if (!deviceStep(device, text.trim())) step(text.trim())
                show("tap${i + 1}")
            }
        System.getProperty("showapp.query")?.takeIf { it.isNotBlank() }?.let { SenderApp.query(Uri.parse(it)) }
        AndroidHost.close()
        device?.switchOff()
        logoServer?.stop(0)
    }

    /** The device's steps: its button, its window. */
    private fun deviceStep(device: NanoStandIn?, step: String): Boolean {
        when (step) {
            "device:button" -> device!!.pressButton()
            "device:close" -> device!!.setWindowClosed(true)
            "device:open" -> device!!.setWindowClosed(false)
            else -> return false
        }
        return true
    }

    /** Taps the text in the dialog on screen, else on the Compose screen, waiting until it shows. */
    private fun tap(text: String) {
        if (text.startsWith("@")) return touch(text)
        val end = System.currentTimeMillis() + 60_000
        while (!AndroidHost.tapDialog(text)) {
            if (compose.onAllNodesWithText(text).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty() ||
                compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty() ||
                compose.onAllNodesWithTag(text).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty() || System.currentTimeMillis() > end) {
                // A control squeezed to no height on this screen size is tapped by its click action.
                val node = compose.onAllNodesWithText(text).fetchSemanticsNodes(atLeastOneRootRequired = false).firstOrNull()
                if (node != null && node.boundsInRoot.height == 0f) compose.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
                else tapCompose(text)
                return
            }
            AndroidHost.step()
        }
    }

    /**
     * A touch on the topmost window at points in dp from its top-left corner: "@x:y" taps, "@@x:y" double-taps,
     * "@x:y>x:y>..." drags one finger through the points, "@x:y+x:y>x:y+x:y" moves two fingers (pinch or pan).
     */
    private fun touch(step: String) {
        val roots = compose.onAllNodes(isRoot())
        val top = roots[roots.fetchSemanticsNodes().size - 1]
        val frames = step.trimStart('@').split('>').map { frame ->
            frame.split('+').map { p -> p.split(':').let { (x, y) -> x.toFloat() to y.toFloat() } }
        }
        top.performTouchInput {
            fun at(p: Pair<Float, Float>) = Offset(p.first.dp.toPx(), p.second.dp.toPx())
            when {
                step.startsWith("@@") -> doubleClick(at(frames[0][0]))
                frames.size == 1 -> click(at(frames[0][0]))
                else -> {
                    frames[0].forEachIndexed { finger, p -> down(finger, at(p)) }
                    frames.zipWithNext { from, to ->
                        for (k in 1..10) {
                            from.indices.forEach { f -> updatePointerTo(f, lerp(at(from[f]), at(to[f]), k / 10f)) }
                            move()
                        }
                    }
                    frames.last().indices.forEach { up(it) }
                }
            }
        }
        compose.mainClock.advanceTimeBy(1000) // a second passes, as on a screen: a single tap is then no double tap
    }

    /** Taps the node showing this text, else the one described so (an icon button without a word), else the one tagged so. */
    private fun tapCompose(text: String) {
        val node = when {
            compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() -> compose.onNodeWithText(text)
            compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() -> compose.onNodeWithContentDescription(text)
            else -> compose.onNodeWithTag(text) // a node without text, such as a colour of a catalogue page
        }
        runCatching { node.performScrollTo() } // a tab scrolled out of its row comes into view first
        node.performClick()
    }

    /**
     * -Dshowapp.directory=FILE: the server's part of the store locator, the selling-point directory
     * it would send, placed where the app caches it.
     */
    private fun placeDirectory(context: Context) {
        System.getProperty("showapp.directory")?.takeIf { it.isNotBlank() }?.let {
            File(it).copyTo(File(context.filesDir, "directories.csv"), overwrite = true)
        }
    }

    /**
     * Hands each catalogue file to the importer as the vendor server's update reply does (server id,
     * CSV text, status). The server id defaults to the file's place in the list (1, 2, ...); with an
     * in-app id the catalogue is stored in Shop status, as a catalogue that is sold in the store. The
     * server's part: a logo file named on the CSV's first line and lying beside it is served on this
     * machine, and the line becomes its URL, which the importer downloads.
     */
    private fun importCatalogues() {
        val entries = System.getProperty("showapp.catalogue").orEmpty().split(',').filter { it.isNotBlank() }
        if (entries.isEmpty()) return
        logoServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply { start() }
        entries.forEachIndexed { i, entry ->
            val (file, id, inAppId) = (entry.trim().split(':') + listOf("", "")).map { it.ifEmpty { null } }
            var csv = File(file!!).readText()
            val logo = File(File(file).parentFile, csv.lineSequence().first().trim())
            if (logo.isFile) {
                logoServer!!.createContext("/${logo.name}") { exchange ->
                    exchange.sendResponseHeaders(200, logo.length())
                    exchange.responseBody.use { it.write(logo.readBytes()) }
                }
                csv = "http://127.0.0.1:${logoServer!!.address.port}/${logo.name}" + csv.substring(csv.indexOfAny(charArrayOf('\r', '\n')))
            }
            val status = if (inAppId == null) Swatch.Status.Enabled else Swatch.Status.Shop
            val report = SwatchCsvImporter.importSwatch(id?.toInt() ?: (i + 1), csv, status.value, inAppId)
            println("catalogue $file: ${report.message}" + report.errors.joinToString("") { "\n  $it" })
        }
    }

    private var logoServer: HttpServer? = null

    /** Waits until the text on screen stops changing (the splash installs the database first) and no progress dialog is up. */
    private fun show(name: String) {
        var last = ""
        var stable = 0
        val end = System.currentTimeMillis() + 60_000
        while (stable < 5 && System.currentTimeMillis() < end) {
            compose.waitForIdle()
            AndroidHost.step()
            answerSystem(AndroidHost.top())
            Thread.sleep(200)
            val now = tree() + AndroidHost.dialogText()
            stable = if (now == last && !AndroidHost.busy()) stable + 1 else 0
            last = now
        }
        println("===== screen '$name' =====")
        println(last)
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        savePng(name, AndroidHost.top())
    }

    private lateinit var host: Host

    /** The system's part from the properties: the photo, the contact, the device's location and its address. */
    private fun hostFromProperties(context: Context) = Host(context).apply {
        photo = System.getProperty("showapp.photo")?.let(::File)
        fun fields(name: String) = System.getProperty(name)?.split(',')?.map { it.trim() }
        contact = fields("showapp.contact")?.let { f ->
            val v = (f + List(7) { "" }).map { it.ifEmpty { null } }
            AddressBookProvider.Entry(v[0].orEmpty(), v[1].orEmpty(), v[2], v[3], v[4], v[5], v[6])
        }
        fields("showapp.location")?.let { f ->
            setLocation(f[0].toDouble(), f[1].toDouble(), f.drop(2).takeIf { it.size == 6 }?.let { a -> address(a[0], a[1], a[2], a[3], a[4], a[5]) })
        }
    }

    /** The system's part (see Host): permissions allowed, the photo, the contact; what another part answers stays. */
    private fun answerSystem(activity: Activity) {
        val shadow = shadowOf(activity)
        shadow.peekNextStartedActivity()?.takeIf { it.action == Intent.ACTION_CHOOSER }?.let { chooser ->
            shadow.nextStartedActivity // the system's chooser shows what the app hands to another app
            val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            println("system: chooser '${chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)}' ${sent?.action} ${sent?.type} " +
                "${sent?.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)}")
            SenderApp.read(chooser)?.let { (file, bytes) -> // the receiving app keeps it
                println("shared -> " + File(File("target/shared").apply { mkdirs() }, file).apply { writeBytes(bytes) }.absolutePath)
            }
        }
        while (host.answer(activity)) compose.waitForIdle()
    }

    /** A step: "<back>" presses Back, "A=B" types B into a text field (see type), else a tap or touch. */
    private fun step(step: String) = when {
        step == "<back>" -> Espresso.pressBack()
        '=' in step -> type(step.substringBefore('='), step.substringAfter('='))
        else -> tap(step)
    }

    /** Types into the text field showing the label (or text), else into the topmost one, then presses its keyboard action if it has one. */
    private fun type(label: String, text: String) {
        val labelled = compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))
        val field = if (label.isNotEmpty() && labelled.fetchSemanticsNodes().isNotEmpty()) labelled.onFirst()
        else compose.onAllNodes(hasSetTextAction()).onLast()
        field.performTextReplacement(text)
        if (field.fetchSemanticsNode().config.getOrNull(SemanticsProperties.ImeAction) != ImeAction.Default) field.performImeAction()
    }

    /** Every window's text: the activity's, then each dialog or sheet on top of it. */
    private fun tree(): String {
        val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true)
        return (0 until roots.fetchSemanticsNodes(atLeastOneRootRequired = false).size)
            .joinToString("\n") { "--- window ${it + 1} ---\n" + roots[it].printToString(maxDepth = Int.MAX_VALUE) }
    }

    /** The root views of all windows on screen, bottom first (the activity's, then dialogs and sheets). */
    private fun windows(): List<View> = ReflectionHelpers.getField<List<View>>(
        ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews"
    ).filter { it.isShown && it.width > 0 && it.height > 0 }

    private fun savePng(name: String, activity: Activity) {
        // compose's captureToImage() waits for a frame that Robolectric never draws: draw each window where it lies.
        val v = activity.window.decorView
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows().ifEmpty { listOf(v) }) {
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val (w, h) = bitmap.width to bitmap.height
        val px = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, w, h, px, 0, w) }
        val file = File(File("target/screenshots").apply { mkdirs() }, "$name.png")
        ImageIO.write(img, "png", file)
        println("screenshot ${w}x$h -> ${file.absolutePath}")
    }
}
