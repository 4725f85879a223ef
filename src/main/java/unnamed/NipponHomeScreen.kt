/*
 * Builds the home screen as a Compose UI: a tall visualizer tile, an idea-gallery tile, a section
 * of tool tiles and an optional country-specific banner image, all inside one vertical scroll.
 * renderScreen owns the screen-level state (two saveable flags and one bottom-sheet state). It
 * wires each tile's callback either to a navigation helper or to one of those flags, and it shows
 * an import dialog when the activity-scoped ImportViewModel holds a pending file. renderHomeView
 * feeds measured pixel heights of the surface, the explore section and the banner back into
 * remembered states, so the visualizer tile can size itself to the space left. Photos chosen in
 * the bottom sheet pass through dismiss-then-forward helpers into navigateToBitmapPicker, which
 * wraps them in a photo sample before navigating.
 */
package unnamed

import androidx.activity.compose.LocalActivity
import android.content.Context
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSelectionViewType
import com.renrito.colorcatch.core.appcountry.domain.AppCountry
import com.renrito.colorcatch.core.import_export.presentation.showImportDialog
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.home.presentation.viewmodels.BitmapSource
import com.renrito.colorcatch.more.domain.data.CountryUrls
import com.renrito.core.standardui.components.CameraButton
import com.renrito.core.standardui.components.GalleryButton
import com.renrito.nipponpaintcolourcreations.R

/**
 * Implements ScreenContent but declares no fields, so all state lives in Compose memory inside
 * renderScreen and renderHomeView, not on the instance. The opt-in is required for the Material 3
 * bottom-sheet APIs used below.
 */
@OptIn(ExperimentalMaterial3Api::class)
class NipponHomeScreen : ScreenContent {

    @Composable
    override fun renderScreen(navController: NavHostController) {
        // In preview or inspection mode Hilt cannot supply dependencies, so the view model is
        // built by hand with all four constructor arguments null. At runtime Hilt provides the
        // instance instead.
        val sampleViewModel = if (LocalInspectionMode.current)
            SampleCreationViewModel(null, null, null, null)
        else
            hiltViewModel<SampleCreationViewModel>()
        val context = LocalContext.current
        // Remembered here rather than inside the sheet, so one SheetState belongs to the screen
        // and is passed into renderPhotoPickerBottomSheet each time the picker opens.
        val sheetState = rememberModalBottomSheetState()

        // rememberSaveable keeps both flags across configuration changes and state restoration, so
        // an open banner page or picker sheet reappears after, for example, a rotation.
        var showBanner by rememberSaveable { mutableStateOf(false) }
        var showPicker by rememberSaveable { mutableStateOf(false) }



        // Passing the activity as owner scopes ImportViewModel to the activity rather than to this
        // destination, so a pending import set elsewhere in the same activity is visible here. The
        // cast throws if the current activity is null or not a ComponentActivity.
        val activity = LocalActivity.current as ComponentActivity
        val viewModel = hiltViewModel<ImportViewModel>(activity)
        // collectAsState recomposes this screen whenever pendingUriFlow emits, and that
        // recomposition is what re-evaluates the import condition below.
        val pendingUri by viewModel.pendingUriFlow.collectAsState()

        // Both conditions must hold: a URI is waiting and the view model's isRefreshing flag is
        // set. If resolvePendingFile returns null, no dialog is shown on this pass.
        if (pendingUri != null && viewModel.isRefreshing) {
            val file = viewModel.resolvePendingFile()
            if (file != null) {
                // The only action wired to the dialog is its dismissal, which calls
                // importPendingUri on the activity-scoped view model.
                showImportDialog(
                    file = file,
                    onDismiss = {
                        viewModel.importPendingUri()
                    }
                )
            }
        }



        // Set by a tap on the banner image (onTrySomethingTap). The country code is uppercased
        // before lookup, so "jp" and "JP" resolve alike. A null code, or a code with no entry,
        // yields null, and then nothing is drawn.
        if (showBanner) {
            val country = CountryUrls.countryLinks(AppCountry.instance.userCountryISO?.uppercase())
            if (country != null) {
                // The tracking event is recorded once, when the banner image is tapped. The closing
                // callback clears showBanner, which removes the page on the next recomposition.
                showBannerPage(country.bannerAndroidURL) { showBanner = false }
            }
        }
        // Opened by a tap on the visualizer tile (onBannerTap). A picked bitmap is forwarded with
        // its source to navigateToBitmapPicker, and the sheet has already closed itself through
        // onDismiss by then.
        if (showPicker) {
            renderPhotoPickerBottomSheet(
                onPickedBitmap = { bitmap, src -> navigateToBitmapPicker(navController, sampleViewModel, context, bitmap, src)},
                state = sheetState,
                onDismiss = { showPicker = false }
            )
        }

        // Every callback passed here flips a flag or calls a navigation helper; onTrySomethingTap
        // also records the banner's tracking event.
        // renderHomeView keeps no screen-level state beyond its measured heights.
        renderHomeView(
            onPrimaryTap = { navigateToPhotoSelection(navController) },
            onColorcatchTap = { navigateToColorcatch(navController, sampleViewModel, context) },
            onColorPickerTap = { navigateToImageColorPicker(navController, sampleViewModel, context) },
            onPerfectHuesTap = { navigateToSwatches(navController, sampleViewModel, context) },
            onTrySomethingTap = {
                ProjectNavigator.instance.trackEvent("2025-02-27 interior collection", "banner")
                showBanner = true
            },
            onBannerTap = { showPicker = true }
        )
    }

    /**
     * Draws the remote banner image full-width with rounded corners. After every global
     * positioning pass it reports its laid-out height in pixels through onHeightMeasured, and
     * renderHomeView stores that value in imageHeight to size the visualizer tile.
     */
    @Composable
    fun renderBannerImage(
        url: String,
        bannerClickEvent: () -> Unit,
        onHeightMeasured: (Int) -> Unit
    ) {
        val context = LocalContext.current

        val cornerRadius = 10.dp

        Row(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(cornerRadius))
                .clickable{bannerClickEvent()}
                .onGloballyPositioned { coordinates ->
                    onHeightMeasured(coordinates.size.height)
                }
        ) {
            // Memory and disk caching are both enabled, so a cached copy of the banner can be
            // reused instead of being fetched again when the screen recomposes or is revisited.
            val request = ImageRequest.Builder(context)
                .data(url)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build()

            // FillWidth scales the image to the row width while keeping its aspect ratio. The
            // row's height, and so the value sent to onHeightMeasured, therefore follows the
            // downloaded image's proportions.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }
    }



    /**
     * Lays out the scrollable home page. All tap handling is delegated to the callbacks; the only
     * logic here is sizing the visualizer tile from measured heights.
     */
    @Composable
    fun renderHomeView(
        onPrimaryTap: () -> Unit = {},
        onColorcatchTap: () -> Unit = {},
        onColorPickerTap: () -> Unit = {},
        onPerfectHuesTap: () -> Unit = {},
        onTrySomethingTap: () -> Unit = {},
        onBannerTap: () -> Unit = {}
    ) {
        val context = LocalContext.current
        // These three states hold pixel sizes measured after layout: the banner image, the explore
        // section and the whole surface. They start at 0 and are updated on later frames, so the
        // tile's height settles once the measurements arrive. The tile's maximum is parent minus
        // explore minus banner minus a fixed 150dp, used only when explore + a third of the parent
        // + banner + 150dp is still below the parent; otherwise the maximum is a third of the
        // parent. The minimum passed is 200dp. Example: parent 900dp, explore 250dp, banner 120dp
        // gives 250+300+120+150=820, which is below 900, so the maximum is 900−250−120−150=380dp.
        // With a 600dp parent the sum is 720, not below 600, so the maximum is 200dp.
        val imageHeight = remember { mutableIntStateOf(0) }
        val exploreHeight = remember { mutableIntStateOf(0) }
        val parentHeight = remember { mutableIntStateOf(0) }

        // The height is measured on the Surface, outside the scrolling Column, so it reflects the
        // visible area rather than the full scrolled content.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(0.dp)
                .onSizeChanged { size ->
                    parentHeight.intValue = size.height
                }
        ) {
            // The scroll lets the page grow past the screen when the tiles and banner together are
            // taller than the parent.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The visualizer tile takes the height left over by the other sections, or a third of the screen
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onBannerTap() }
                    .requiredHeightIn(
                        200.dp,
                        if (pxToDp(exploreHeight.intValue) + pxToDp(parentHeight.intValue) / 3 + pxToDp(imageHeight.intValue) + 150.dp < pxToDp(parentHeight.intValue))
                            pxToDp(parentHeight.intValue) - pxToDp(exploreHeight.intValue) - pxToDp(imageHeight.intValue) - 150.dp
                        else
                            pxToDp(parentHeight.intValue) / 3
                    ),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // Crop with bottom-center alignment keeps the lower part of the drawable
                    // visible when the tile's shape cuts off the rest of the image.
                    Image(
                        painter = painterResource(R.drawable.home_bt_color_visualizer),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.BottomCenter,
                        contentScale = ContentScale.Crop
                    )
                    // The Box aligns children to BottomStart, so this 150dp gradient sits at the
                    // tile's bottom. It runs from transparent to dark gray behind the white title
                    // text.
                    Canvas(
                        modifier = Modifier
                            .height(150.dp)
                            .fillMaxWidth()
                    ) {
                        drawRect(
                            brush = Brush.verticalGradient(
                                colors = listOf(Color.Transparent, Color.DarkGray)
                            )
                        )
                    }
                    // This text column is also pinned to the bottom by the Box's alignment, so it
                    // overlays the gradient.
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                            Text(
                                text = context.getString(R.string.color_visualizer),
                                modifier = Modifier.padding(start = 8.dp),
                                color = Color.White,
                                fontSize = 30.sp
                            )
                            // 28.sp.value.dp takes the raw number 28 as dp. The circle therefore
                            // does not scale with the user's font size, even though the title next
                            // to it does.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 10.dp)
                                    .size(28.sp.value.dp)
                                    .background(color = Color.White, shape = CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                // A 26dp arrow inside the 28dp white circle leaves 1dp of circle
                                // visible on each side.
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                    contentDescription = "Arrow",
                                    modifier = Modifier.size(26.dp),
                                    tint = Color.Black
                                )
                            }
                        }
                        Text(
                            text = context.getString(R.string.bring_your_ideas_to_life_paint_your_space_virtually),
                            modifier = Modifier.padding(start = 10.dp, bottom = 8.dp),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
        
                Row(modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 5.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    Text(text = context.getString(R.string.idea_gallery), fontSize = 20.sp)
                }


                // A fixed 100dp row. The test tag lets UI tests locate this tile.
                Row(modifier = Modifier
                    .testTag("VisualizerPrePaintView")
                    .padding(horizontal = 10.dp, vertical = 0.dp)
                    .height(100.dp)
                ) {
                    // A tap goes to onPrimaryTap, which renderScreen maps to the fixed
                    // photo-selection route.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { onPrimaryTap() },
                        contentAlignment = Alignment.BottomStart
                    ) {
                        Image(
                            painter = painterResource(R.drawable.home_bt_prepaint),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillWidth
                        )
                        // A 60dp gradient at the bottom of the tile darkens the area behind the
                        // white caption row, which is aligned to the same bottom edge.
                        Canvas(
                            modifier = Modifier
                                .height(60.dp)
                                .fillMaxWidth()
                        ) {
                            drawRect(
                                brush = Brush.verticalGradient(
                                    colors = listOf(Color.Transparent, Color.DarkGray)
                                )
                            )
                        }
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, bottom = 10.dp)
                                .align(Alignment.BottomStart),
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            Text(
                                text = context.getString(R.string.try_our_paintable_photos),
                                color = Color.White,
                                fontSize = 20.sp
                            )
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = "contentDescription",
                                tint = Color.White,
                                modifier = Modifier.padding(top = 2.dp)
                            )
                        }
                    }
                }

                // The modifier passed in measures the whole explore section, so its pixel height
                // reaches exploreHeight and feeds the visualizer tile's height rule.
                renderMoreToExplore(
                    context = context,
                    modifier = Modifier.onSizeChanged { size ->
                        exploreHeight.intValue = size.height
                    },
                    onColorcatchTap = onColorcatchTap,
                    onColorPickerTap = onColorPickerTap,
                    onPerfectHuesTap = onPerfectHuesTap
                )


                // This is the same country lookup as in renderScreen, so the image shown here and
                // the banner page it opens come from one entry. When no entry matches, the banner
                // is not drawn and imageHeight keeps its earlier value, which starts at 0.
                val country = CountryUrls.countryLinks(AppCountry.instance.userCountryISO?.uppercase())
                if (country != null) {
                    // A tap calls onTrySomethingTap, which in renderScreen opens the banner page
                    // at the entry's Android banner URL.
                    renderBannerImage(
                        country.imageBannerUrl,
                        onTrySomethingTap
                    ) { h ->
                        imageHeight.intValue = h
                    }
                }


            }
        }
    }

    /**
     * Renders the tool tiles in one of two layouts, depending on isTablet. The caller's modifier
     * is applied to the outer Column, which is how renderHomeView measures this whole section.
     */
    @Composable
    fun renderMoreToExplore(
        context: Context,
        modifier: Modifier,
        onColorcatchTap: () -> Unit = {},
        onColorPickerTap: () -> Unit = {},
        onPerfectHuesTap: () -> Unit = {}
    ) {
        // The tablet check is computed once and remembered instead of on every recomposition.
        val tablet = remember { isTablet(context) }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 5.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(text = context.getString(R.string.more_to_explore), fontSize = 20.sp)
            }
            // On tablets all three tiles share one row with equal weights. On phones the third
            // entry moves to a full-width strip below a two-tile row.
            if (tablet) {
                Row(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The first two tiles are identical in both branches; only the placement of
                    // the perfect-hues entry differs.
                    renderItemBox(
                        text = "Colorcatch\nNano 2",
                        imageRes = R.drawable.home_bt_colorcatch,
                        backgroundColor = Color(0.09411765f, 0.23137255f, 0.3137255f),
                        onClick = onColorcatchTap,
                        modifier = Modifier.weight(1f)
                    )
                    renderItemBox(
                        text = context.getString(R.string.color_picker),
                        imageRes = R.drawable.home_bt_color_picker,
                        backgroundColor = Color(0.39215687f, 0.4862745f, 0.3529412f),
                        onClick = onColorPickerTap,
                        modifier = Modifier.weight(1f)
                    )
                    // This carries the same test tag as the phone strip, so a UI test finds the
                    // perfect-hues entry in either layout.
                    renderItemBox(
                        text = context.getString(R.string.find_the_perfect_hues_for_your_space),
                        imageRes = R.drawable.home_bt_find_perfect_hues,
                        backgroundColor = Color(1.0f, 0.9411765f, 0.87058824f),
                        textColor = Color(0.67058825f, 0.46666667f, 0.15294118f),
                        onClick = onPerfectHuesTap,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("measure_color_2_perfect_hues")
                    )
                }
            } else {
                Row(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    renderItemBox(
                        text = "Colorcatch\nNano 2",
                        imageRes = R.drawable.home_bt_colorcatch,
                        backgroundColor = Color(0.09411765f, 0.23137255f, 0.3137255f),
                        onClick = onColorcatchTap,
                        modifier = Modifier.weight(1f)
                    )
                    renderItemBox(
                        text = context.getString(R.string.color_picker),
                        imageRes = R.drawable.home_bt_color_picker,
                        backgroundColor = Color(0.39215687f, 0.4862745f, 0.3529412f),
                        onClick = onColorPickerTap,
                        modifier = Modifier.weight(1f)
                    )
                }

                // The phone strip is 50dp tall. clickable comes after padding in the chain, so the
                // 10dp margins are not part of the tap area.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 10.dp)
                        .height(50.dp)
                        .testTag("measure_color_2_perfect_hues")
                        .clickable { onPerfectHuesTap() }
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(1.0f, 0.9411765f, 0.87058824f)),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // FillHeight with bottom-end alignment pins the drawable to the strip's
                        // right edge at the strip's full height, behind the left-aligned text.
                        Image(
                            painter = painterResource(R.drawable.home_bt_find_perfect_hues),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .align(Alignment.BottomEnd),
                            contentScale = ContentScale.FillHeight
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // The same string also serves as the arrow icon's content description
                            // below.
                            Text(
                                text = stringResource(R.string.find_the_perfect_hues_for_your_space),
                                color = Color(0.67058825f, 0.46666667f, 0.15294118f),
                                fontSize = 15.sp
                            )
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = stringResource(R.string.find_the_perfect_hues_for_your_space),
                                tint = Color(0.67058825f, 0.46666667f, 0.15294118f)
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * A modal sheet offering a camera entry and a gallery entry. Either route closes the sheet
     * before passing on a picked bitmap, and a cancelled pick only closes it. The state parameter
     * defaults to a freshly remembered state, but renderScreen always passes its own.
     */
    @Composable
    fun renderPhotoPickerBottomSheet(
        onPickedBitmap: (Bitmap, BitmapSource) -> Unit,
        state: SheetState = rememberModalBottomSheetState(),
        onDismiss: () -> Unit,
    ) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = state,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A camera result goes through onCameraBitmapPicked, which tags it
                // BITMAP_FROM_CAMERA.
                CameraButton(
                    permissionDisplayType = PermissionDisplayType.TEXT,
                    onBitmapPicked = { bitmap ->
                        onCameraBitmapPicked(onDismiss, onPickedBitmap, bitmap)
                    },
                    onPickCancelled = { dismissCameraSheet(onDismiss) }
                )

                Spacer(modifier = Modifier.height(16.dp))
                // The divider spans 80% of the column width and is centered by the column's
                // horizontal alignment.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .height(1.dp),
                    color = MaterialTheme.colorScheme.onSurface
                )
                Spacer(modifier = Modifier.height(16.dp))

                // A gallery result goes through onGalleryBitmapPicked, which tags it
                // BITMAP_FROM_GALLERY.
                GalleryButton(
                    permissionDisplayType = PermissionDisplayType.TEXT,
                    onBitmapPicked = { bitmap ->
                        onGalleryBitmapPicked(onDismiss, onPickedBitmap, bitmap)
                    },
                    onPickCancelled = { dismissGallerySheet(onDismiss) }
                )

                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    /**
     * Draws one tool tile: the image fills the box, and the text with a trailing arrow sits at the
     * top-start. Text size, padding and icon size depend on whether the device is a tablet.
     */
    @Composable
    fun renderItemBox(
        text: String,
        imageRes: Int,
        backgroundColor: Color,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        textColor: Color = Color.White
    ) {
        val context = LocalContext.current
        val tablet = remember { isTablet(context) }
        val textSize = if (tablet) 20.sp else 18.sp
        // The icon size is 1.2 times the text size's number: 24 on tablets (20×1.2) and 21.6 on
        // phones (18×1.2). The same number is used as sp for the placeholder and as dp for the
        // icon.
        val iconSize = textSize.value * 1.2f
        val textPaddingTop = if (tablet) 16.dp else 10.dp
        val textPaddingBottom = if (tablet) 16.dp else 10.dp
        // Width comes from the caller's weight, and aspectRatio 40/36 derives the height; for
        // example, a 180dp-wide tile is 162dp tall. The clip comes before the background, so the
        // fill follows the rounded corners.
        Box(
            modifier = modifier
                .aspectRatio(40f / 36f)
                .clip(RoundedCornerShape(10.dp))
                .background(backgroundColor)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.BottomStart
        ) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
            // The "arrowIcon" id given to appendInlineContent must equal the key in the
            // inlineContent map below. Only then is the arrow drawn into the placeholder after the
            // text.
            val annotatedText = buildAnnotatedString {
                append(text)
                appendInlineContent("arrowIcon")
            }
            // Line height is 1.1 times the size: 22sp on tablets and 19.8sp on phones. Start
            // padding reuses textPaddingBottom (16 or 10dp), and end padding doubles it (32 or
            // 20dp), keeping wrapped text away from the right edge.
            Text(
                text = annotatedText,
                fontSize = textSize,
                lineHeight = textSize * 1.1f,
                color = textColor,
                modifier = Modifier
                    .padding(start = textPaddingBottom, top = textPaddingTop, end = textPaddingBottom * 2)
                    .align(Alignment.TopStart),
                inlineContent = mapOf(
                    "arrowIcon" to InlineTextContent(
                        placeholder = Placeholder(
                            width = iconSize.sp,
                            height = iconSize.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                        )
                    ) {
                        // Drawn into the placeholder reserved after the text; the placeholder is
                        // centered vertically on its line.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "Arrow pointing right",
                            modifier = Modifier.size(iconSize.dp),
                            tint = textColor
                        )
                    }
                )
            )
        }
    }

    /**
     * Each of the three color-sample helpers creates a fresh project sample from the view model at
     * tap time. They navigate with the same arguments except the ColorSelectionViewType index,
     * which picks the view to open; here that view is Swatches.
     */
    private fun navigateToSwatches(navController: NavHostController, sampleViewModel: SampleCreationViewModel, context: Context) {
        navController.navigate(
            PassColorSample(
                sampleViewModel.createProjectSample(context),
                ColorSelectionViewType.Swatches.id,
                true
            )
        )
    }

    /**
     * Same pattern as navigateToSwatches, with the Colorcatch view type index.
     */
    private fun navigateToColorcatch(navController: NavHostController, sampleViewModel: SampleCreationViewModel, context: Context) {
        navController.navigate(
            PassColorSample(
                sampleViewModel.createProjectSample(context),
                ColorSelectionViewType.Colorcatch.id,
                true
            )
        )
    }

    /**
     * Same pattern as navigateToSwatches, with the ImageColorPicker view type index.
     */
    private fun navigateToImageColorPicker(navController: NavHostController, sampleViewModel: SampleCreationViewModel, context: Context) {
        navController.navigate(
            PassColorSample(
                sampleViewModel.createProjectSample(context),
                ColorSelectionViewType.ImageColorPicker.id,
                true
            )
        )
    }

    /**
     * Wraps the bitmap and its origin in a photo sample from the view model before navigating, so
     * the destination receives that sample object rather than the raw bitmap.
     */
    private fun navigateToBitmapPicker(
        navController: NavHostController,
        sampleViewModel: SampleCreationViewModel,
        context: Context,
        bitmap: Bitmap,
        bitmapOrigin: BitmapSource
    ) {
        navController.navigate(
            PassPhoto(
                sampleViewModel.createPhotoSample(bitmap, bitmapOrigin, context),
                true
            )
        )
    }

    /**
     * Navigates by a plain route string with a fixed trailing argument of 0, unlike the other
     * helpers, which pass typed route objects.
     */
    private fun navigateToPhotoSelection(navController: NavHostController) {
        navController.navigate(
            "navigation.prepaint_photo_selection.main/0"
        )
    }

    /**
     * onDismiss runs first, so showPicker is cleared before the navigation call. The bitmap is
     * then forwarded, tagged as coming from the camera.
     */
    private fun onCameraBitmapPicked(
        onDismiss: () -> Unit,
        onPickedBitmap: (Bitmap, BitmapSource) -> Unit,
        bitmap: Bitmap
    ) {
        onDismiss()
        onPickedBitmap(bitmap, BitmapSource.BITMAP_FROM_CAMERA)
    }
    /**
     * Uses the same order as the camera handler, but tags the bitmap as coming from the gallery.
     */
    private fun onGalleryBitmapPicked(
        onDismiss: () -> Unit,
        onPickedBitmap: (Bitmap, BitmapSource) -> Unit,
        bitmap: Bitmap
    ) {
        onDismiss()
        onPickedBitmap(bitmap, BitmapSource.BITMAP_FROM_GALLERY)
    }
    /**
     * Cancelling either picker only closes the sheet; nothing is forwarded.
     */
    private fun dismissCameraSheet(onDismiss: () -> Unit) = onDismiss()
    private fun dismissGallerySheet(onDismiss: () -> Unit) = onDismiss()

}
