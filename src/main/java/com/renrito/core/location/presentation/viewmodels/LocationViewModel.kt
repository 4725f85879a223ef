/*
 * Fetches the last known location from the repository and hands it (or null) to the caller.
 */
package com.renrito.core.location.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.core.location.data.models.Location
import kotlinx.coroutines.launch
import unnamed.LocationRepository

class LocationViewModel(
    private val locationRepository: LocationRepository,
) : ViewModel() {

    fun fetchLastKnownLocation(onResult: (Location?) -> Unit) {
        viewModelScope.launch {
            onResult(locationRepository.getLastKnownLocation())
        }
    }
}
