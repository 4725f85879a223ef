/*
 * Supplies this build's settings to the app: version-gated swatch status changes run against the
 * stored app version, plus the feature modules, device driver, view types, country-aware about and
 * start routes, splash options and navigation graphs. AppCountry.userCountryISO is the shared
 * state that many of these methods read. updateSwatchesFromAssets and resetSwatchDefaults both
 * change swatch statuses and end by clearing caches through CacheCleaner.
 */
package com.renrito.colorcatch.customization

import android.content.Context
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.colorcatch.core.appcountry.domain.AppCountry
import com.renrito.colorcatch.exporter.Exporter
import com.renrito.colorcatch.navigation.addCountryRoutes
import com.renrito.colorcatch.more.domain.data.CountryUrls
import com.renrito.colorcatch.navigation.addDataMigrationRoutes
import com.renrito.colorcatch.settings.data.ThemeSetting
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.colorcatch.swatches.data.models.Swatch
import com.renrito.colorcatch.swatches.data.models.SwatchDao
import com.renrito.cxcolorcatch.CCDevice
import com.renrito.cxcolorcatch.ColorDeviceDriver
import com.renrito.cxcolorcatch.DeviceDriver
import com.renrito.nipponpaintcolourcreations.R
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import unnamed.AppBarState
import unnamed.AppCustomization
import unnamed.AssetUtils
import unnamed.CacheCleaner
import unnamed.ComposableBuilder
import unnamed.ComposeScreenContent
import unnamed.CountryConfig
import unnamed.CountryRoute
import unnamed.CustomizationConfig
import unnamed.DesignerAppBarContent
import unnamed.DesignerSpec
import unnamed.DirectoryEntry
import unnamed.FeatureModule
import unnamed.HomeScreenOverlay
import unnamed.ModuleImages
import unnamed.ModuleMore
import unnamed.ModuleSettings
import unnamed.ModuleSwatches
import unnamed.ModuleTextures
import unnamed.NipponHomeScreen
import unnamed.PaintingAppBarConfig
import unnamed.PaintingAppBarContent
import unnamed.Overlay
import unnamed.ScreenContent
import unnamed.SettingsPage
import unnamed.SplashScreenOptions
import unnamed.SwatchStatusEditor
import unnamed.TextureAssets
import unnamed.TurkeyStartRoute
import unnamed.addMoreRoutes
import unnamed.directoryEntries

/**
 * Customization for this build: swatch migrations, feature modules, devices, navigation and start screen.
 */
object Customization : AppCustomization {

    /** The object itself, under the name Java callers and some Kotlin callers use. */
    @JvmField
    val instance: Customization = this

    /** The home screen of this build. */
    val homeScreen: ScreenContent get() = NipponHomeScreen()

    /** The "info" page: the about page of the user's country, with the bundled about page offline. */
    val infoUrl: String? get() = CountryUrls.countryLinks(AppCountry.userCountryISO)?.aboutUsUrl

    val infoOfflineUrl: String get() = getAboutUrl()

    /** The entries of the settings screen: the colour theme. */
    val pages: List<SettingsPage> = listOf(
        SettingsPage(
            ThemeSetting.getSetting(),
            R.string.theme,
            ThemeSetting.options,
            listOf(R.string.theme_system, R.string.theme_light, R.string.theme_dark),
        )
    )

    /** App bar actions of the painting screen: undo, redo and share. */
    val config: CustomizationConfig = CustomizationConfig(
        PaintingAppBarConfig(PaintingAppBarContent.actions) { action, viewModel, isSaving ->
            PaintingAppBarContent.Content(action, viewModel, isSaving)
        }
    )

    fun isRightToLeft(): Boolean = false

    fun showSubtitleFirst(): Boolean = false

    /** Extra content of a colour's header in the colour info sheet; this build adds none. */
    fun headerContent(): @Composable (Any) -> Unit = {}

    /** Tools of the colour sample designer's app bar: undo, redo and share. */
    fun designerSpec(): DesignerSpec = DesignerSpec(DesignerAppBarContent.tools) { tool, viewModel ->
        DesignerAppBarContent.Content(tool, viewModel)
    }

    /**
     * Compared with the stored app version in updateSwatchesFromAssets and passed to TextureAssets
     * when texture swatches are reloaded.
     */
    override fun getVersionCode(): Int = 100015

    /**
     * The gates are cumulative: every block whose bound is above the stored version runs. Example:
     * a stored version of 400030 runs the blocks for below 400033, 400035, 400038 and 407002, but
     * skips the blocks for below 400000 and 400025.
     */
    override suspend fun updateSwatchesFromAssets() {
        var lastVersionCode = AppDataStore.getAppVersion()
        val swatchStatusEditor = SwatchStatusEditor()
        // Ids that have their status set for the current country, or are disabled when they are
        // found in Shop status.
        val wolfStatusSwatchesId = intArrayOf(19, 20, 21, 23, 26, 610, 612, 613, 614, 615, 616, 652, 660, 672, 673, 674, 675, 676, 677,
                                              678, 679, 680, 681, 687, 688, 689,
                                              690, 691, 692, 693, 694, 695, 703, 704, 747, 758)
        // Stays true unless the Turkish export branch below runs, and decides whether caches are
        // cleared at the end.
        var updateExportLogoFile = true

        // Only runs for stored versions strictly between 400000 and 400021. The Shop-status query
        // below always runs in that range, even when the version has been lowered to 399900.
        if (400000.0 < lastVersionCode && lastVersionCode < 400021.0) {
            // Without swatch 1128 the full reset below is run
            if (Swatch.findByServerId(1128, ColorcatchApplication.daoSession) == null) {
                lastVersionCode = 399900.0
            }

            // Among swatches in Shop status, 611, 1128 and 1169 become Enabled, listed ids become
            // Disabled, and all others keep Shop status.
            ColorcatchApplication.daoSession
                .swatchDao.queryBuilder()
                .where(SwatchDao.Properties.Status.eq(Swatch.Status.Shop.value))
                .list().forEach { swatch ->
                    if (swatch.swatchServerId == 611L || swatch.swatchServerId == 1128L || swatch.swatchServerId == 1169L) {
                        swatch.status = Swatch.Status.Enabled.value
                    } else if (wolfStatusSwatchesId.any { swatch.swatchServerId == it.toLong() }) {
                        swatch.status = Swatch.Status.Disabled.value
                    }
                }
        }

        // Also reached through the 399900 value set above. Here the country is cleared before the
        // countries are applied, so getCountryIndex falls back to
        // CountryConfig.defaultCountryCode.
        if (lastVersionCode < 400000) {
            // Reset the country and reload the swatches from the assets
            AppCountry.clearUserCountryISO()
            swatchStatusEditor.add(611)
            swatchStatusEditor.add(1128)
            swatchStatusEditor.add(1169)
            for (id in wolfStatusSwatchesId)
                // Uses the static applyCountry, not the swatchStatusEditor instance, so the status
                // comes from the country index.
                SwatchStatusEditor.applyCountry(swatchId = id, countryIndex = getCountryIndex())
            TextureAssets.loadTextureSwatchFile(getVersionCode(), ColorcatchApplication.appContext)
        }
        if (lastVersionCode < 400025) {
            swatchStatusEditor.add(1177)
            swatchStatusEditor.add(1174)
            swatchStatusEditor.add(1172)
            swatchStatusEditor.add(1176)
            swatchStatusEditor.add(1178)
            swatchStatusEditor.add(1186)
            swatchStatusEditor.add(1184)
        }
        // Repeats ids from earlier gates, so a version below 400025 adds several ids to the editor
        // twice.
        if (lastVersionCode < 400033) {
            swatchStatusEditor.add(611)
            swatchStatusEditor.add(1128)
            swatchStatusEditor.add(1169)
            swatchStatusEditor.add(1177)
            swatchStatusEditor.add(1174)
            swatchStatusEditor.add(1172)
            swatchStatusEditor.add(1176)
            swatchStatusEditor.add(1178)
            swatchStatusEditor.add(1186)
            swatchStatusEditor.add(1184)
        }
        if (lastVersionCode < 400035) {
            swatchStatusEditor.add(1174)
        }
        if (lastVersionCode < 400038) {
            swatchStatusEditor.add(1189)
        }

        // The "TR" check uses the nullable equals, so with no country set it is false and the
        // export step is skipped.
        if (lastVersionCode < 407002) {
            swatchStatusEditor.add(1138)
            if (AppCountry.userCountryISO.equals("TR")) {
                // The completion callback ignores both of its arguments.
                Exporter.prepareExport(ColorcatchApplication.appContext) { _, _ -> }
                updateExportLogoFile = false
            }
        }

        // Runs on every call, not only during migrations, so CountryConfig always follows the
        // stored country when there is one.
        AppCountry.userCountryISO?.let {
            CountryConfig.setCountry(it)
        }

        // Skipped only when the export was prepared above for "TR".
        if (updateExportLogoFile) {
            CacheCleaner.clean(applicationContext = ColorcatchApplication.appContext)
        }
    }

    override fun getCustomText(): String? = null

    override val extraPages: List<DirectoryEntry> get() = directoryEntries

    /**
     * Modules are returned in this order.
     */
    override fun getFeatureModules(): List<FeatureModule> = listOf(
            ModuleSwatches,
            ModuleTextures,
            ModuleImages,
            ModuleMore,
            ModuleSettings,
    )

    /**
     * Returns a single driver for the CC4POLBLE model, built with the application context.
     */
    @Throws(IOException::class)
    override fun getDeviceDrivers(): Array<DeviceDriver> {
        val context = ColorcatchApplication.appContext
        return arrayOf(
                ColorDeviceDriver(
                        CCDevice.ColorcatchModel.CC4POLBLE,
                        true,
                        true,
                        context
                ))
    }

    /**
     * Includes Colorcatch but not Settings. The list below puts Settings first and leaves out
     * Colorcatch.
     */
    override fun getDefaultViewTypes(): ArrayList<ColorSelectionViewType> {
        return arrayListOf(
                ColorSelectionViewType.Swatches,
                ColorSelectionViewType.Recent,
                ColorSelectionViewType.Textures,
                ColorSelectionViewType.ImageColorPicker,
                ColorSelectionViewType.ColorPicker,
                ColorSelectionViewType.Colorcatch,
                ColorSelectionViewType.Harmonies,
                ColorSelectionViewType.ClosestColors,
        )
    }

    override fun getViewTypesWithSettings(): ArrayList<ColorSelectionViewType> {
        return arrayListOf(
                ColorSelectionViewType.Settings,
                ColorSelectionViewType.Swatches,
                ColorSelectionViewType.Recent,
                ColorSelectionViewType.Textures,
                ColorSelectionViewType.ImageColorPicker,
                ColorSelectionViewType.ColorPicker,
                ColorSelectionViewType.Harmonies,
                ColorSelectionViewType.ClosestColors,
        )
    }

    override fun createOverlay(): Overlay = HomeScreenOverlay()

    override fun supportsCountrySelection(): Boolean = true

    /**
     * Uses the user's country, or the configured default when none is set. The code must be a key
     * of countryIndices, otherwise the !! throws.
     */
    override fun getCountryIndex(): Int {
        val countryCode = AppCountry.userCountryISO ?: CountryConfig.defaultCountryCode
        return CountryConfig.countryIndices[countryCode]!!
    }

    override fun getAboutUrl(): String {
        val context = ColorcatchApplication.appContext
        // A null country makes the template produce "about/index_null.html". If neither asset
        // exists, the result is an empty string.
        val langCode = AppCountry.userCountryISO?.lowercase(Locale.ROOT)
        val path = "about/index_$langCode.html"
        return if (AssetUtils.assetExists(path, context)) {
            "file:///android_asset/$path"
        } else if (AssetUtils.assetExists("about/index.html", context)) {
            "file:///android_asset/about/index.html"
        } else {
            ""
        }
    }

    /**
     * Read from CountryConfig, so the value depends on the last setCountry call.
     */
    override fun getProductsUrl(): String = CountryConfig.getString("productsUrl")

    override fun getSplashConfig(): SplashScreenOptions = SplashScreenOptions(
            logoWidthRatio = 0.8f,
            logoResId = com.renrito.nipponpaintcolourcreations.R.drawable.splash_logo,
            modalAlignment = Alignment.BottomCenter,
            modalVerticalPaddingDp = 100f,
    )

    /**
     * Registers the country, more and data migration routes and the screen of the [ModuleMore] module.
     */
    override fun NavGraphBuilder.addNavGraphs(
        navController: NavHostController,
        topBarState: MutableState<Boolean>,
        appBarState: MutableState<AppBarState>,
        fabState: MutableState<ComposableBuilder?>,
        fabPosition: MutableState<FabPosition>
    ) {
        addCountryRoutes(navController, topBarState, appBarState, fabState, fabPosition)
        // ModuleMore's route is the More route: registered first, so that addMoreRoutes' More
        // screen, registered under the same route below, takes its place.
        composable(
                ModuleMore.route(), content = { ComposeScreenContent(it) }
        )
        addMoreRoutes(navController, topBarState, appBarState, fabState, fabPosition)
        addDataMigrationRoutes(
                navController, topBarState, appBarState, fabState, fabPosition
        )
    }

    /**
     * Country selection when configured and no country is set, the Turkish start screen for "TR",
     * otherwise the swatches module.
     */
    override fun getStartRoute(context: Context): String {
        // Boolean resource from the build's resources, which turns on the country prompt at
        // startup.
        val launchOnSelectCountry = context.resources.getBoolean(R.bool.launch_select_country_on_start)
        if (launchOnSelectCountry && AppCountry.userCountryISO == null) {
            return CountryRoute.route()
        }
        if (AppCountry.userCountryISO.equals("TR")) {
            return TurkeyStartRoute.route()
        }
        return ModuleSwatches.route()
    }

    /**
     * Sets a fixed group of ids without clearing the country or applying country statuses, then
     * reloads the texture swatches for the current version code.
     */
    override suspend fun resetSwatchDefaults() {
        val swatchStatusEditor = SwatchStatusEditor()
        swatchStatusEditor.add(611)
        swatchStatusEditor.add(1128)
        swatchStatusEditor.add(1169)
        swatchStatusEditor.add(1189)
        swatchStatusEditor.add(1186)
        swatchStatusEditor.add(1184)
        swatchStatusEditor.add(1138)

        TextureAssets.loadTextureSwatchFile(getVersionCode(), ColorcatchApplication.appContext)

        // Clears caches on every call, unlike updateSwatchesFromAssets, which can skip this step.
        CacheCleaner.clean(applicationContext = ColorcatchApplication.appContext)
    }
}
