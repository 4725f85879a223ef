/*
 * Kinds of edit the painting history records.
 */
package com.renrito.colorcatch.painting.domain.models

enum class ActionType {
    PAINT,
    ERASE,
    FLOOD_FILL,
    ADD_POLYGON_POINT,
    DELETE_MASK_COLOR,
    CHANGE_COLOR_SAMPLE,
}
