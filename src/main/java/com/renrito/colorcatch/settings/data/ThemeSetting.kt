/*
 * The colour theme setting: its stored key and the values it can take.
 */
package com.renrito.colorcatch.settings.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

object ThemeSetting {
    private val key = stringPreferencesKey("setting_theme")

    val options: List<String> = listOf("system", "light", "dark")

    fun getSetting(): Preferences.Key<String> = key
}
