/*
 * Empties the app's cache folder, so images and files built from the old swatch data are made
 * again.
 */
package unnamed

import android.content.Context

object CacheCleaner {
    fun clean(applicationContext: Context) {
        applicationContext.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
