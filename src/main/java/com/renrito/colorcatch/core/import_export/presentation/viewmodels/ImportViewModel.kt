/*
 * Holds one pending Uri and a boolean refresh signal as read-only state flows for observers.
 * Callers set the Uri, then either resolve it to a File through the repository or consume it with
 * importPendingUri. Consuming it passes the Uri to the repository, clears it and raises the
 * refresh flag, which stays true until clearRefreshEvent lowers it.
 */
package com.renrito.colorcatch.core.import_export.presentation.viewmodels

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.ImportRepository
import java.io.File

class ImportViewModel(
    private val repository: ImportRepository?,
) : ViewModel() {
    private val _pendingUri = MutableStateFlow<Uri?>(null)
    val pendingUriFlow = _pendingUri.asStateFlow()

    private val _refreshEvent = MutableStateFlow(false)
    val refreshEventFlow = _refreshEvent.asStateFlow()

    fun setPendingUri(uri: Uri) {
        uri.toString()
        _pendingUri.value = uri
    }

    fun triggerRefresh() {
        viewModelScope.launch { _refreshEvent.emit(true) }
    }

    fun importPendingUri() {
        // With a null repository or no pending Uri this call does nothing, but the Uri is still
        // cleared and the refresh still fires.
        _pendingUri.value?.let { repository?.deleteFile(it) }
        _pendingUri.value = null
        triggerRefresh()
    }

    fun clearRefreshEvent() {
        viewModelScope.launch { _refreshEvent.emit(false) }
    }

    fun resolvePendingFile(): File? = _pendingUri.value?.let { repository?.resolveFile(it) }

    var isRefreshing = false

    companion object
}
