/*
 * Holds the directory screen state and loads selling points for one activity type, reading the
 * cached directories.csv when it is fresh and otherwise asking DirectoryManager to fetch it. State
 * is exposed as a StateFlow of DirectoryViewState, and one-off error texts go out through the
 * messages SharedFlow. Each loadActivities call first marks loading, then resolves a
 * DirectoryResult, then clears loading and either stores the companies or emits a message.
 */
package com.renrito.colorcatch.directories.presentation.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrito.colorcatch.directories.domain.DirectoryManager
import com.renrito.colorcatch.directories.domain.DirectoryResult
import com.renrito.core.location.data.models.Location
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import unnamed.DirectoryViewState
import unnamed.FileUtils

class DirectoryViewModel: ViewModel() {

    private val mutableState = MutableStateFlow(DirectoryViewState())
    val state: StateFlow<DirectoryViewState> = mutableState

    /**
     * No replay or buffer is configured, so emit waits for active collectors, and a message
     * emitted while nobody collects is dropped.
     */
    private val mutableMessages = MutableSharedFlow<String>()
    val messages: SharedFlow<String> = mutableMessages

    /**
     * There is one manager per view model, so its lists and near flags persist across loads on
     * this screen.
     */
    private val directoryManager = DirectoryManager()

    fun setViewType(viewType: ViewType) {
        mutableState.update { currentState ->
            currentState.copy(currentState.isLoading, currentState.activityType, viewType, currentState.userLocation, currentState.companies)
        }
    }

    fun loadActivities(activityType: Int, location: Location, context: Context) {
        viewModelScope.launch {
            mutableState.update { currentState ->
                currentState.copy(true, activityType, currentState.viewType, location, currentState.companies)
            }

            // Determine result: either from file or fresh rest call
            val result: DirectoryResult = run {
                val file = File(context.filesDir, "directories.csv")
                val exists = file.exists()
                val isEmpty = file.length() == 0L
                // For a missing file, length and lastModified both return 0, so it counts as empty
                // and stale. The limit is 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
                val isStale = System.currentTimeMillis() - file.lastModified() > 30 * 60 * 1000

                if (exists && !isEmpty && !isStale) {
                    val csvContent = FileUtils.readTextOrNull(file)
                    // A fresh file that cannot be read or holds only blank text falls back to a
                    // network fetch.
                    if (csvContent.isNullOrBlank()) {
                        directoryManager.fetchActivities(location, activityType)
                    } else {
                        // Parsing from the cache does not rewrite the file, so its modification
                        // time, and with it the 30-minute window, stays unchanged.
                        directoryManager.parseCsv(csvContent)
                        DirectoryResult.Success(directoryManager.getItemsByType(activityType))
                    }
                } else {
                    directoryManager.fetchActivities(location, activityType)
                }
            }

            // Handle result in one place
            when (result) {
                is DirectoryResult.Success -> {
                    // Every branch clears the isLoading flag that was set at the start of the
                    // call.
                    mutableState.update {
                        it.copy(false, it.activityType, it.viewType, it.userLocation, result.companies)
                    }
                }
                is DirectoryResult.Failure -> {
                    mutableState.update { it.copy(false, it.activityType, it.viewType, it.userLocation, it.companies) }
                    mutableMessages.emit(result.message)
                    Log.e("DirectoryViewModel", "Error: ${result.message}")
                }
                is DirectoryResult.Empty -> {
                    mutableState.update { it.copy(false, it.activityType, it.viewType, it.userLocation, it.companies) }
                    mutableMessages.emit("No companies found.")
                    Log.d("DirectoryViewModel", "No companies returned")
                }
            }
        }
    }
}
