/*
 * Empties the app's cache folder, so images and files built from the old swatch data are made
 * again. Exchange files that another app sent and that wait to be imported stay.
 */
package unnamed

import android.content.Context
import com.renrito.nipponpaintcolourcreations.R

object CacheCleaner {
    fun clean(applicationContext: Context) {
        val exchangeFile = applicationContext.getString(R.string.exportExtension)
        applicationContext.cacheDir.listFiles()?.filterNot { it.name.endsWith(exchangeFile) }?.forEach { it.deleteRecursively() }
    }
}
