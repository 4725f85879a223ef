/*
 * Exposes the stored customization values and the chosen theme name as state flows for the
 * settings screens. Each data store emission becomes a map from every customization key's name to
 * its stored value, and the theme name is derived from that same map, so both flows update
 * together. Each flow keeps collecting for five seconds after its last collector leaves, and
 * starts from an empty map or "system".
 */
package com.renrito.colorcatch.settings.presentation.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.customization.Customization
import com.renrito.colorcatch.settings.data.AppDataStore
import com.renrito.colorcatch.settings.data.ThemeSetting
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel(app: Application) : AndroidViewModel(app) {
    val customizations = Customization.pages

    // Current stored value of every customization, keyed by preference name
    val preferences: StateFlow<Map<String, Any?>> = AppDataStore.dataStore.data
        .map { preferences ->
            customizations.map { customization ->
                customization.key.name to preferences[customization.key]
            }.toMap()
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Only customization keys are in the map, so a missing, unset or non-String theme entry falls
     * back to "system".
     */
    val themeName: StateFlow<String> = preferences.map { prefs ->
        prefs[ThemeSetting.getSetting().name] as? String ?: "system"
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "system")
}
