/*
 * What a build of the app customizes: swatch updates between versions, feature modules, device
 * drivers, designer view types, country handling, splash options, extra navigation graphs and the
 * start route.
 */
package unnamed

import android.content.Context
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.cxcolorcatch.DeviceDriver
import java.util.ArrayList

/**
 * Every member is abstract, with no defaults, so each build has to supply all of them;
 * updateSwatchesFromAssets and resetSwatchDefaults are suspend functions and must be called from a
 * coroutine.
 */
interface AppCustomization {
    fun getVersionCode(): Int

    suspend fun updateSwatchesFromAssets()

    fun getCustomText(): String?

    val extraPages: List<DirectoryEntry>

    fun getFeatureModules(): List<FeatureModule>

    fun getDeviceDrivers(): Array<DeviceDriver>

    fun getDefaultViewTypes(): ArrayList<ColorSelectionViewType>

    fun getViewTypesWithSettings(): ArrayList<ColorSelectionViewType>

    fun createOverlay(): Overlay

    fun supportsCountrySelection(): Boolean

    fun getCountryIndex(): Int

    fun getAboutUrl(): String

    fun getProductsUrl(): String

    fun getSplashConfig(): SplashScreenOptions

    /**
     * This is an extension on NavGraphBuilder, so it runs inside a navigation graph builder; the
     * four mutable states it receives let the destinations it adds write the top-bar flag, the
     * app-bar state, the floating-action-button content and its position.
     */
    fun NavGraphBuilder.addNavGraphs(
        navController: NavHostController,
        topBarState: MutableState<Boolean>,
        appBarState: MutableState<AppBarState>,
        fabState: MutableState<ComposableBuilder?>,
        fabPosition: MutableState<FabPosition>
    )

    fun getStartRoute(context: Context): String

    suspend fun resetSwatchDefaults()
}
