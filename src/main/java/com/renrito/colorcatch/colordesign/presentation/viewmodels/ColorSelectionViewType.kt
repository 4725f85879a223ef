/*
 * The panels of the colour designer (and of the painting colour panel). id is the value kept in
 * the designer's selected-panel state and passed in routes; it is the entry's index in entries.
 */
package com.renrito.colorcatch.colordesign.presentation.viewmodels

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renrito.nipponpaintcolourcreations.R

enum class ColorSelectionViewType(@DrawableRes val iconRes: Int, @StringRes private val titleRes: Int) {
    Settings(R.drawable.ic_more_24px, R.string.settings),
    Swatches(R.drawable.ic_swatch, R.string.swatches),
    Recent(R.drawable.ic_my_colors, R.string.view_type_recent),
    Textures(R.drawable.ic_palette_24px, R.string.view_type_textures),
    ImageColorPicker(R.drawable.ic_camera_live, R.string.view_type_image_color_picker),
    ColorPicker(R.drawable.home_bt_color_picker, R.string.color_picker),
    Colorcatch(R.drawable.nano2, R.string.colorcatch),
    Harmonies(R.drawable.ic_paint_24px, R.string.view_type_harmonies),
    ClosestColors(R.drawable.ic_config_swatches, R.string.view_type_closest_colors);

    val id: Int get() = ordinal

    fun getTitle(context: Context): String = context.getString(titleRes)
}
