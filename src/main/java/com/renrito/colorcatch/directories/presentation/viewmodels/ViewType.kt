/*
 * How the directory screen shows the selling points: on a map (plain, satellite or hybrid
 * imagery) or as a list.
 */
package com.renrito.colorcatch.directories.presentation.viewmodels

enum class ViewType {
    MAP,
    SATELLITE,
    HYBRID,
    LIST,
}
