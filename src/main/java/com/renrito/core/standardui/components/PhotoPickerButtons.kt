/*
 * Permission-gated buttons that hand back a Bitmap: CameraButton takes a photo with the camera
 * app, GalleryButton picks an image from the gallery. Each is drawn by PermissionActionDisplay in
 * the given style (icon holds the CUSTOM content); once the permission is granted a tap opens the
 * camera or the picker. A cancelled or unreadable pick calls onPickCancelled.
 */
package com.renrito.core.standardui.components

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.renrito.colorcatch.core.utils.PermissionActionDisplay
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.nipponpaintcolourcreations.R
import unnamed.GalleryPermissionText

/**
 * Wraps the CAMERA permission around the camera app's preview capture. The Bitmap handed back is
 * the small preview image that TakePicturePreview returns, not a full-size photo file.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraButton(
    permissionDisplayType: PermissionDisplayType = PermissionDisplayType.TEXT,
    icon: (@Composable () -> Unit)? = null,
    painter: Painter? = null,
    onBitmapPicked: (Bitmap) -> Unit,
    onPickCancelled: () -> Unit = {},
) {
    // TakePicturePreview yields null when the user backs out of the camera, and that case is
    // routed to onPickCancelled.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) onBitmapPicked(bitmap) else onPickCancelled()
    }
    // No text is passed here, unlike GalleryButton, and painter is forwarded as given, even when
    // null. The launcher is only started from onPermissionGranted, so the camera never opens
    // before CAMERA is granted.
    PermissionActionDisplay(
        permissionState = rememberPermissionState(Manifest.permission.CAMERA),
        type = permissionDisplayType,
        painter = painter,
        content = icon,
        onPermissionGranted = { launcher.launch(null) },
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GalleryButton(
    permissionDisplayType: PermissionDisplayType = PermissionDisplayType.TEXT,
    icon: (@Composable () -> Unit)? = null,
    painter: Painter? = null,
    onBitmapPicked: (Bitmap) -> Unit,
    onPickCancelled: () -> Unit = {},
) {
    // Read once during composition and captured by both the result callback and the permission
    // text, so decoding runs against this composition's context.
    val context = LocalContext.current
    // GetContent gives null on cancel. A Uri that cannot be opened or decoded also ends as null,
    // so both cases reach onPickCancelled.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val bitmap = uri?.let { decodeBitmap(context, it) }
        if (bitmap != null) onBitmapPicked(bitmap) else onPickCancelled()
    }
    // Android 13 (API 33) replaced READ_EXTERNAL_STORAGE with the per-media READ_MEDIA_IMAGES
    // permission for reading images, so the older one is requested only below 33.
    val permission =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
    // Falls back to the outlined gallery icon when no painter is given, and filters the picker to
    // any image type.
    PermissionActionDisplay(
        permissionState = rememberPermissionState(permission),
        type = permissionDisplayType,
        painter = painter ?: painterResource(R.drawable.ic_photo_gallery_outlined),
        text = GalleryPermissionText.INSTANCE.getRequestMessage(context),
        content = icon,
        onPermissionGranted = { launcher.launch("image/*") },
    )
}

/**
 * Decodes the whole stream at full resolution with no sampling, so a large photo becomes a large
 * Bitmap.
 */
private fun decodeBitmap(context: Context, uri: Uri): Bitmap? =
    runCatching {
        // A missing stream, a SecurityException, or data BitmapFactory cannot decode all become
        // null: runCatching swallows the exceptions, and decodeStream returns null for unreadable
        // data. use closes the stream either way.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }.getOrNull()
