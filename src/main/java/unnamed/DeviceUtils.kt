/*
 * Screen and device facts the layouts branch on: screen width in dp, tablet / small / large
 * screen, portrait lock for phones, and the installation id sent to the vendor server.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import java.util.UUID

object DeviceUtils {
    private const val PREFS = "device"
    private const val KEY_UUID = "uuid"

    /** Width of the screen in dp. */
    @JvmStatic
    fun screenWidth(context: Context): Float = context.resources.configuration.screenWidthDp.toFloat()

    @JvmStatic
    fun screenWidthDp(context: Context): Float = screenWidth(context)

    /** Smallest screen side of at least 600dp. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isPhone(context: Context): Boolean = !isTablet(context)

    /** Screen height below 640dp. */
    @JvmStatic
    fun isSmallScreen(context: Context): Boolean = context.resources.configuration.screenHeightDp < 640

    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE || isTablet(context)

    /** Phones stay in portrait. */
    @JvmStatic
    fun shouldLockPortrait(context: Context): Boolean = isPhone(context)

    /** Random id made once per installation and kept in the app's preferences. */
    @JvmStatic
    fun getUuid(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_UUID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_UUID, it).apply()
        }
    }
}

fun screenWidth(context: Context): Float = DeviceUtils.screenWidth(context)

fun Context.screenWidthDp(): Float = DeviceUtils.screenWidthDp(this)

fun isTablet(context: Context): Boolean = DeviceUtils.isTablet(context)

@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }

@Composable
fun pxToDp(px: Float): Dp = with(LocalDensity.current) { px.toDp() }

/** Shown or kept in place but invisible. */
fun Modifier.visible(visible: Boolean): Modifier = this.alpha(if (visible) 1f else 0f)

fun hasText(text: String?): Boolean = !text.isNullOrBlank()
