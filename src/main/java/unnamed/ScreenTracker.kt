/*
 * Screen-view analytics. No analytics service is bundled, so each screen shown is written to the
 * log.
 */
package unnamed

import android.util.Log

object ScreenTracker {
    fun logScreen(route: String) {
        Log.i("ScreenTracker", "screen $route")
    }
}
