/*
 * Tools of the painting screen. id is the value kept in the screen's saveable tool state; every
 * tool but DISABLED has an icon and a label, and the painting tools need a colour slot selected.
 */
package com.renrito.colorcatch.painting.presentation.components

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renrito.nipponpaintcolourcreations.R

enum class PaintingTools(
    val id: Int,
    @DrawableRes private val icon: Int?,
    @StringRes private val labelRes: Int?,
    val requiresColor: Boolean,
) {
    DISABLED(0, null, null, false),
    MAGIC_WAND(1, R.drawable.tool_magic_wand, R.string.tool_magic_wand, true),
    BRUSH(2, R.drawable.tool_brush, R.string.tool_brush, true),
    ERASER(3, R.drawable.tool_eraser, R.string.tool_eraser, false),
    POLYGON_PLUS(4, R.drawable.tool_polygon_plus, R.string.tool_polygon_plus, true),
    POLYGON_MINUS(5, R.drawable.tool_polygon_minus, R.string.tool_polygon_minus, false);

    fun iconRes(): Int? = icon

    fun label(context: Context): String = labelRes?.let { context.getString(it) } ?: ""

    companion object {
        /** The tool with that id; DISABLED for an unknown id. */
        fun fromId(id: Int): PaintingTools = entries.firstOrNull { it.id == id } ?: DISABLED

        fun allTools(): List<PaintingTools> = entries.toList()
    }
}
