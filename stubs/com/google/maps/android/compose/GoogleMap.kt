/*
 * Stand-in for the Google Maps renderer of maps-compose (com.google.maps.android:maps-compose, not
 * served here; it also needs the Play services app). It keeps the called API: GoogleMap shows a
 * plain map-coloured area with the map type's name and no tiles; each Marker is a plain dot (in
 * its descriptor's hue, red by default) placed from the camera's target, at the centre, by the
 * Web Mercator projection at the camera's zoom, described by its title (no Marker object exists without the renderer, so a tap
 * reports none). The model classes (LatLng,
 * CameraPosition, ...) are the real play-services-maps ones; the descriptor factory that the
 * renderer installs into BitmapDescriptorFactory is given here, its descriptors carrying their
 * hue or source.
 */
package com.google.maps.android.compose

import android.graphics.Bitmap
import android.os.IBinder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PinConfig
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

enum class MapType { NONE, NORMAL, SATELLITE, TERRAIN, HYBRID }

data class MapProperties(val mapType: MapType = MapType.NORMAL)

class CameraPositionState(position: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f)) {
    var position: CameraPosition by mutableStateOf(position)
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

/** The map's camera, for the markers drawn inside it. */
private val LocalCamera = staticCompositionLocalOf<CameraPosition?> { null }

/** Descriptors made without the Play services renderer: each wraps its hue (or source) as given. */
private object DescriptorFactory : zzi {
    override fun zzd(): IObjectWrapper = ObjectWrapper.wrap(BitmapDescriptorFactory.HUE_RED)
    override fun zze(hue: Float): IObjectWrapper = ObjectWrapper.wrap(hue)
    override fun zzf(resource: String): IObjectWrapper = ObjectWrapper.wrap(resource)
    override fun zzg(bitmap: Bitmap): IObjectWrapper = ObjectWrapper.wrap(bitmap)
    override fun zzh(asset: String): IObjectWrapper = ObjectWrapper.wrap(asset)
    override fun zzi(path: String): IObjectWrapper = ObjectWrapper.wrap(path)
    override fun zzj(pin: PinConfig): IObjectWrapper = ObjectWrapper.wrap(pin)
    override fun zzk(resourceId: Int): IObjectWrapper = ObjectWrapper.wrap(resourceId)
    override fun asBinder(): IBinder? = null
}

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    content: @Composable () -> Unit = {},
) {
    remember { BitmapDescriptorFactory.zza(DescriptorFactory) }
    Box(modifier.clipToBounds().background(Color(0xFFB8D8B0)), contentAlignment = Alignment.Center) {
        Text(properties.mapType.name)
        CompositionLocalProvider(LocalCamera provides cameraPositionState.position) {
            content()
        }
    }
}

/** Web Mercator: the point's place on a world 256 dp wide at zoom 0, doubling with each zoom level. */
private fun worldPoint(position: LatLng, zoom: Float): Pair<Double, Double> {
    val size = 256.0 * 2.0.pow(zoom.toDouble())
    val sinLat = sin(position.latitude * PI / 180)
    return (position.longitude + 180) / 360 * size to (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * size
}

@Suppress("UNUSED_PARAMETER")
@Composable
fun Marker(
    state: MarkerState = remember { MarkerState() },
    title: String? = null,
    snippet: String? = null,
    icon: BitmapDescriptor? = null,
    onClick: (com.google.android.gms.maps.model.Marker) -> Boolean = { false },
) {
    val camera = LocalCamera.current ?: return
    val (x, y) = worldPoint(state.position, camera.zoom)
    val (centreX, centreY) = worldPoint(camera.target, camera.zoom)
    val hue = icon?.let { ObjectWrapper.unwrap<Any>(it.zza()) } as? Float ?: BitmapDescriptorFactory.HUE_RED
    Box(
        Modifier
            .offset((x - centreX).dp, (y - centreY).dp)
            .size(16.dp)
            .background(Color.hsv(hue, 1f, 1f), CircleShape)
            .semantics { title?.let { contentDescription = it } }
    )
}
