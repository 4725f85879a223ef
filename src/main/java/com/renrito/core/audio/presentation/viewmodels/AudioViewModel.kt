/*
 * Holds the state of one voice note for the UI and forwards recording actions to an audio
 * repository. The current file is the main state: a collector started in init maps a non-null file
 * to Stopped and null to Deleted. When the repository is Recordable, its listener events also set
 * the state and, on record or delete, the file. Stop, pause, delete and discard act only when a
 * current file is set.
 */
package com.renrito.core.audio.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AudioRepository
import unnamed.Recordable
import unnamed.RecordingListener

class AudioViewModel(
    private val _audioRepository: AudioRepository,
    private val relativePath: String,
    private val absolutePath: String
) : ViewModel() {

    // This state will be updated based on events from the repository
    private val _recordingState = MutableStateFlow<RecordingState>(RecordingState.Deleted.INSTANCE)
    val recordingState: StateFlow<RecordingState> = _recordingState.asStateFlow()

    private val _currentFile = MutableStateFlow<File?>(null)
    val currentFileFlow: StateFlow<File?> = _currentFile.asStateFlow()

    init {
        // Keep the recording state in step with the current file
        viewModelScope.launch {
            // StateFlow skips equal values, so setting the same file again does not reset the
            // state to Stopped.
            _currentFile.collect { file ->
                if (file != null) {
                    _recordingState.value = RecordingState.Stopped.INSTANCE
                } else {
                    _recordingState.value = RecordingState.Deleted.INSTANCE
                }
            }
        }

        // Listen to events from the repository implementation
        if (_audioRepository is Recordable) {
            val listener = object : RecordingListener {
                // Stores the recorded file as current; with a null file the current file is
                // cleared instead.
                override fun onFileRecorded(file: File?) {
                    _recordingState.value = RecordingState.Stopped.INSTANCE
                    _currentFile.value = file
                }
                override fun onFileDeleted(file: File?) {
                    _recordingState.value = RecordingState.Deleted.INSTANCE
                    _currentFile.value = null
                }
                override fun onStopped() {
                    _recordingState.value = RecordingState.Stopped.INSTANCE
                }

                override fun onPlaying() {
                    _recordingState.value = RecordingState.Playing.INSTANCE
                }

                override fun onRecording() {
                    _recordingState.value = RecordingState.Recording.INSTANCE
                }
            }
            _audioRepository.addListener(listener)
        }
    }


    /**
     * Builds the file under absolutePath as VoiceNote_ plus a millisecond timestamp, with the
     * format as extension, so the default gives a .aac file.
     */
    fun startRecording(format: String = "aac") {
        var file = File(
            absolutePath,
            String.format(
                "VoiceNote_%s.%s",
                SimpleDateFormat("yyyy-MM-dd_hh-mm-ss-SSS").format(Date()),
                format))
        // Publishing the file before record lets later stop, pause and delete calls find it.
        _currentFile.value = file
        _currentFile.value?.let {
            _audioRepository.record(it, format)
        }
    }

    fun setCurrentFile(voiceNoteFileName: File?) {
        this._currentFile.value = voiceNoteFileName
    }

    fun stopRecording() {
        if (_currentFile.value != null) {
            _audioRepository.stop()
        }
    }

    fun pauseRecording() {
        _currentFile.value?.let {
            _audioRepository.pause(it)
        }
    }

    fun deleteRecording() {
        _currentFile.value?.let {
            _audioRepository.delete(it)
        }
    }

    fun isSameData(data1: String, data2 :String): Boolean {
        return _audioRepository.compare(data1, data2)
    }

    /**
     * Returns false when there is no file or the repository fails to discard it; only a success
     * clears the file, which the collector turns into Deleted.
     */
    fun discardCurrentFile(): Boolean {
        val currentFile = _currentFile.value
        return if (currentFile != null) {
            val success = _audioRepository.discard(currentFile)
            if (success) {
                _currentFile.value = null
            }
            success
        } else {
            false
        }
    }

    companion object

}
