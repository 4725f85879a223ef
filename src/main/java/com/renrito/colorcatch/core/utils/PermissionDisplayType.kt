/*
 * Control styles that PermissionActionDisplay and PermissionsActionDisplay can draw, and the three
 * classes checkPermissionState sorts a permission into.
 */
package com.renrito.colorcatch.core.utils

enum class PermissionDisplayType {
    NONE,
    ICON,
    ICON_IN_BUTTON,
    BUTTON,
    BUTTON_WITH_ICON,
    TEXT,
    CUSTOM,
}

enum class InnerPermissionState {
    GRANTED,
    NEED_ASK_PERMISSION,
    PERMISSION_DENIED,
}
