/*
 * Where a picked photo came from.
 */
package com.renrito.colorcatch.home.presentation.viewmodels

enum class BitmapSource {
    BITMAP_FROM_CAMERA,
    BITMAP_FROM_GALLERY,
}
