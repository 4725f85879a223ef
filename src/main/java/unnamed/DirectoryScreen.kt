/*
 * Shows a directory of selling points either as a scrolling list or as a Google Map, based on the
 * view type in a DirectoryViewState. DirectoryScreen wraps DirectoryContent in a themed Surface.
 * DirectoryContent shows a spinner while loading; otherwise it shows a divider, a row of view-type
 * chips, and then the list or the map. Tapping a list item or a company marker sends that company
 * back through the single onCompanySelected callback. The only state held here is the remembered
 * map camera, so a chip tap changes nothing on screen until the caller supplies a new state with
 * the chosen view type.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.directories.presentation.viewmodels.ViewType
import com.renrito.core.location.data.models.Location
import com.renrito.nipponpaintcolourcreations.R
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

@Composable
private fun CompanyListView(
    companies: List<SellingPoint>,
    onClick: (SellingPoint) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier,
    ) {
        buildCompanyList(companies, onClick)
    }
}

/**
 * Declares one lazy item per company, so an empty list gives an empty column; each item's content
 * comes from companyItemContent, which is given the whole list and the click callback and is
 * called with the item index.
 */
private fun LazyListScope.buildCompanyList(
    companies: List<SellingPoint>,
    onClick: (SellingPoint) -> Unit,
) {
    // A null contentType puts every row in the same content type, so any row can be reused for any
    // other.
    items(
        count = companies.size,
        contentType = { null },
        itemContent = companyItemContent(companies, onClick),
    )
}

/** One list row: the company's name over its address; a tap selects the company. */
private fun companyItemContent(
    companies: List<SellingPoint>,
    onClick: (SellingPoint) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val company = companies[index]
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.fillMaxWidth().clickable { onClick(company) }.padding(16.dp),
    ) {
        Text(company.displayName, style = MaterialTheme.typography.titleMedium)
        Text(company.fullAddress, style = MaterialTheme.typography.bodySmall)
    }
    HorizontalDivider()
}

@Composable
private fun CompanyMapView(
    companies: List<SellingPoint>,
    location: Location?,
    mapType: MapType,
    onMarkerClick: (SellingPoint) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The init block runs only when the state is first remembered, so a location that arrives or
    // changes later does not move the camera; with a null location the camera keeps its default
    // position.
    val cameraPositionState =
        rememberCameraPositionState {
            moveCameraToLocation(location, this)
        }

    GoogleMap(
        modifier = modifier,
        cameraPositionState = cameraPositionState,
        properties = MapProperties(mapType = mapType),
    ) {
        addMapMarkers(companies, location, onMarkerClick)
    }
}

/**
 * Centres the camera on the given location at zoom level 10; a null location leaves the position
 * unchanged.
 */
private fun moveCameraToLocation(
    location: Location?,
    cameraPositionState: CameraPositionState,
) {
    location?.let { loc ->
        val cameraPosition =
            CameraPosition.fromLatLngZoom(
                LatLng(loc.latitude, loc.longitude),
                10f,
            )
        cameraPositionState.position = cameraPosition
    }
}

/**
 * Runs inside the GoogleMap content and recomposes with it; each company gets a marker built from
 * its own coordinates, title and address.
 */
@Composable
private fun addMapMarkers(
    companies: List<SellingPoint>,
    location: Location?,
    onMarkerClick: (SellingPoint) -> Unit,
) {
    companies.forEach { company ->
        val position = LatLng(company.coordinateLat, company.coordinateLong)
        val markerState =
            MarkerState(
                position = position,
            )
        Marker(
            state = markerState,
            title = company.displayName,
            snippet = company.fullAddress,
            onClick = { onMarkerClicked(onMarkerClick, company, it) },
        )
    }

    // The user's own marker is drawn in azure to set it apart from the company markers; it has no
    // click handler, so tapping it keeps the map's default behaviour.
    location?.let { loc ->
        Marker(
            state =
                MarkerState(
                    position = LatLng(loc.latitude, loc.longitude),
                ),
            title = "You",
            icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE),
        )
    }
}

/**
 * Returning true tells the map the click is handled, so the map skips its default behaviour of
 * opening the info window and moving the camera to the marker.
 */
private fun onMarkerClicked(
    onMarkerClick: (SellingPoint) -> Unit,
    company: SellingPoint,
    it: com.google.android.gms.maps.model.Marker,
): Boolean {
    onMarkerClick.invoke(company)
    return true
}

@Composable
fun DirectoryScreen(
    state: DirectoryViewState,
    onChangeViewType: (ViewType) -> Unit,
    onCompanySelected: (SellingPoint) -> Unit,
) {
    // The explicit background paints the theme's background colour behind the whole screen.
    androidx.compose.material3.Surface(
        modifier =
            androidx.compose.ui.Modifier
                .background(
                    color = androidx.compose.material3.MaterialTheme.colorScheme.background,
                ),
    ) {
        DirectoryContent(
            state = state,
            onChangeViewType = onChangeViewType,
            onCompanySelected = onCompanySelected,
        )
    }
}

@Composable
private fun DirectoryContent(
    state: DirectoryViewState,
    onChangeViewType: (ViewType) -> Unit,
    onCompanySelected: (SellingPoint) -> Unit,
) {
    // While loading, the spinner replaces everything, including the view-type chips, so the view
    // type cannot be changed until loading ends.
    if (state.isLoading) {
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            androidx.compose.material3.CircularProgressIndicator()
        }
    } else {
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            HorizontalDivider()

            DirectoryViewTypeSegmentedControl(
                current = state.viewType,
                onSelected = onChangeViewType,
                modifier =
                    androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 8.dp),
            )

            // LIST shows the list, and every other view type goes to the map branch.
            when (state.viewType) {
                ViewType.LIST -> {
                    CompanyListView(
                        companies = state.companies,
                        onClick = onCompanySelected,
                        modifier = Modifier.fillMaxSize(),
                    )
                }

                else -> {
                    // Converts the view type to a map type, for example HYBRID to MapType.HYBRID;
                    // any other value falls back to NORMAL.
                    val mapT =
                        when (state.viewType) {
                            ViewType.MAP -> MapType.NORMAL
                            ViewType.SATELLITE -> MapType.SATELLITE
                            ViewType.HYBRID -> MapType.HYBRID
                            else -> MapType.NORMAL
                        }

                    CompanyMapView(
                        companies = state.companies,
                        location = state.userLocation,
                        mapType = mapT,
                        onMarkerClick = onCompanySelected,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}

@Composable
fun DirectoryViewTypeSegmentedControl(
    current: ViewType,
    onSelected: (ViewType) -> Unit,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
) {
    androidx.compose.foundation.layout.Row(
        modifier = modifier,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceEvenly,
        verticalAlignment = androidx.compose.ui.Alignment.Top,
    ) {
        // Adds one chip per ViewType in the enum's declared order; the exhaustive when means a new
        // ViewType entry will not compile until it has a label here.
        ViewType.entries.forEach { type ->
            val label =
                when (type) {
                    ViewType.MAP -> stringResource(R.string.map)
                    ViewType.SATELLITE -> stringResource(R.string.satellite)
                    ViewType.HYBRID -> stringResource(R.string.hybrid)
                    ViewType.LIST -> stringResource(R.string.list)
                }
            // Only the chip matching current is shown as selected, and tapping the chip that is
            // already selected still calls onSelected.
            FilterChip(
                selected = type == current,
                onClick = { onSelected.invoke(type) },
                label = {
                    androidx.compose.material3
                        .Text(label)
                },
            )
        }
    }
}
