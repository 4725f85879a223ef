package com.renrito.colorcatch

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/**
 * Another app's part when a person opens one of its files with this app, as a file manager does: its
 * provider serves the file under a content:// Uri, Android resolves the VIEW intent to this app's
 * activity, and the person allows the permissions that activity asks for. Also the receiving app of
 * a share: it reads the stream that a share intent hands over.
 */
class SenderApp : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "application/octet-stream"

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            val file = file(uri)
            addRow(arrayOf<Any>(file.name, file.length()))
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    private fun file(uri: Uri) = File(uri.getQueryParameter("path")!!)

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    companion object {
        private const val AUTHORITY = "org.example.files"

        /**
         * Opens [file] with this app; returns the intent of the activity that the app's import
         * activity starts, for Android to deliver.
         */
        fun open(file: File): Intent {
            val app = ApplicationProvider.getApplicationContext<Application>()
            Robolectric.setupContentProvider(SenderApp::class.java, AUTHORITY)
            shadowOf(app).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_MEDIA_IMAGES
            )
            val uri = Uri.parse("content://$AUTHORITY/${Uri.encode(file.name)}").buildUpon()
                .appendQueryParameter("path", file.absolutePath).build()
            val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            ActivityScenario.launch<Activity>(view).use {
                repeat(50) {
                    ShadowLooper.idleMainLooper()
                    shadowOf(app).nextStartedActivity?.let { started ->
                        // handed on here, not left for the start command to launch again
                        ReflectionHelpers.callInstanceMethod<Any>(shadowOf(InstrumentationRegistry.getInstrumentation()), "getNextStartedActivityForResult")
                        return started
                    }
                    Thread.sleep(100)
                }
            }
            error("the app started no activity for $file")
        }

        /** Another app reading a provider of this app: prints its rows, and reads the file each row names. */
        fun query(uri: Uri) {
            val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
            resolver.query(uri, null, null, null, null)!!.use { c ->
                if (c.count == 0) println("$uri: no rows")
                while (c.moveToNext()) {
                    val name = c.getString(c.getColumnIndexOrThrow("name"))
                    val read = resolver.openInputStream(Uri.withAppendedPath(uri, name))!!.use { it.readBytes().size }
                    println("$uri: " + c.columnNames.joinToString { "$it=${c.getString(c.getColumnIndexOrThrow(it))}" } + " (read $read bytes)")
                }
            }
        }

        /** What the app shares with a chooser, read as the receiving app reads it; null if it shared nothing. */
        fun received(): Pair<String, ByteArray>? =
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.let { read(it) }

        /** The file a share intent, or the chooser holding it, hands over: its name and bytes. */
        fun read(chooser: Intent): Pair<String, ByteArray>? {
            val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
            @Suppress("DEPRECATION")
            val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return null
            val name = resolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) }
            return name to resolver.openInputStream(uri)!!.use { it.readBytes() }
        }
    }
}
