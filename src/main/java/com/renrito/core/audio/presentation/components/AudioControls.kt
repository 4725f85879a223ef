/*
 * Builds a row of delete, record/stop and play/stop buttons that drive audio only by sending
 * AudioEvent callbacks, plus a seconds counter shown while recording or playing. Recording passes
 * through a permission gate: the record button either opens the permission dialog or sets
 * pendingRecordAction, and a LaunchedEffect keyed on that flag starts or stops recording once
 * every permission is granted. Recording and playback share one CountDownTimer that counts
 * timerValue up and sends the matching stop event after 60 seconds. Every start or stop cancels
 * the previous timer first, and leaving composition cancels it too.
 */
package com.renrito.core.audio.presentation.components

import android.Manifest
import android.os.Build
import android.os.CountDownTimer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.core.utils.PermissionDisplayType
import com.renrito.colorcatch.core.utils.PermissionsActionDisplay
import com.renrito.core.audio.presentation.viewmodels.RecordingState
import com.renrito.nipponpaintcolourcreations.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import unnamed.AudioEvent
import unnamed.PreviewPermissionsState

/**
 * audioControlList only decides which buttons appear; their order on screen is always Delete,
 * Record, Play, whatever the list order is.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AudioControls(
    audioState: RecordingState,
    onAudioEvent: (AudioEvent) -> Unit,
    audioControlList: List<AudioControl> = listOf(AudioControl.Play, AudioControl.Record, AudioControl.Delete),
) {
    // Seconds elapsed in the current recording or playback, counted up by timer ticks and reset to
    // 0 on every start, stop and timeout.
    var timerValue by remember { mutableIntStateOf(0) }
    // Held in remembered state so the click handlers, the effect and the dispose hook all see the
    // same instance, and each start can cancel the previous timer before replacing it.
    var timer by remember { mutableStateOf<CountDownTimer?>(null) }

    val context = LocalContext.current
    val iconSize = 28.dp
    val itemSize = 36.dp
    val inPreview = LocalInspectionMode.current
    var showAudioPermissionsDialog by remember { mutableStateOf(false) }
    // Request flag that the LaunchedEffect below consumes; it is set by a record click when
    // permissions are already granted, or when the permission dialog is dismissed.
    val pendingRecordAction = remember { mutableStateOf(false) }
    // In inspection mode a PreviewPermissionsState is used instead of the Accompanist state. At
    // runtime allPermissionsGranted needs RECORD_AUDIO plus READ_MEDIA_AUDIO on API 33 and up, or
    // WRITE_EXTERNAL_STORAGE below that.
    val audioPermissionsState = if (!inPreview)
        rememberMultiplePermissionsState(
            listOf(
                Manifest.permission.RECORD_AUDIO,
                if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
                else Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) else PreviewPermissionsState(
            listOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )

    // Cancelling on dispose stops a running timer from ticking or sending a stop event after the
    // controls have left composition.
    DisposableEffect(Unit) { onDispose { timer?.cancel() } }

    // Runs whenever the flag changes, but acts only when it is true and every permission is
    // granted. Setting it back to false starts one more run that does nothing.
    LaunchedEffect(pendingRecordAction.value) {
        if (pendingRecordAction.value && audioPermissionsState.allPermissionsGranted) {
            pendingRecordAction.value = false
            // audioState at the moment the effect runs decides the toggle: Recording stops, and
            // any other state starts a new recording.
            if (audioState == RecordingState.Recording.INSTANCE) {
                timer?.cancel()
                timerValue = 0
                onAudioEvent(AudioEvent.StopRecording)
            } else {
                timer?.cancel()
                timerValue = 0
                // 60 seconds max, ticks every second
                timer = object : CountDownTimer(60000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        timerValue += 1
                    }

                    // Ends the recording on its own after 60 seconds and clears the counter, so
                    // the next start begins at 0.
                    override fun onFinish() {
                        onAudioEvent(AudioEvent.StopRecording)
                        timerValue = 0
                    }
                }.start()
                // The timer is started before the event is sent, so counting runs from the moment
                // recording is requested.
                onAudioEvent(AudioEvent.StartRecording)
            }
        }
    }

    // Delete is enabled only when Stopped, Record in every state except Playing, and Play only
    // when Stopped or Playing, so recording and playback never overlap through these buttons.
    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Delete icon button - left side
        if (audioControlList.contains(AudioControl.Delete)) IconButton(
            onClick = {
                timer?.cancel()
                onAudioEvent(AudioEvent.Delete)
            },
            modifier = Modifier
                .size(itemSize)
                .semantics {
                    contentDescription = context.getString(R.string.cd_delete_audio)
                },
            enabled = audioState == RecordingState.Stopped.INSTANCE
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.audioplayer_erase),
                contentDescription = stringResource(R.string.cd_delete_audio),
                modifier = Modifier.size(iconSize)
            )
        }

        // Shown after a record click without permissions. Dismissing it sets pendingRecordAction,
        // so recording starts once the permissions have been granted.
        if (showAudioPermissionsDialog) PermissionsActionDisplay(
            permissionState = audioPermissionsState,
            type = PermissionDisplayType.NONE,
            onClick = { showAudioPermissionsDialog = false; pendingRecordAction.value = true },
        )

        // Record/Stop icon button - center
        if (audioControlList.contains(AudioControl.Record)) IconButton(
            onClick = {
                if (!audioPermissionsState.allPermissionsGranted)
                    showAudioPermissionsDialog = true
                else
                    pendingRecordAction.value = true
            },
            modifier = Modifier
                .size(itemSize)
                .semantics {
                    // The spoken label follows the icon, reading stop while recording and record
                    // otherwise.
                    contentDescription = if (audioState == RecordingState.Recording.INSTANCE) {
                        context.getString(R.string.cd_stop_audio)
                    } else {
                        context.getString(R.string.cd_record_audio)
                    }
                },
            enabled = audioState != RecordingState.Playing.INSTANCE
        ) {
            Icon(
                imageVector = if (audioState == RecordingState.Recording.INSTANCE) {
                    ImageVector.vectorResource(R.drawable.audioplayer_stop)
                } else {
                    ImageVector.vectorResource(R.drawable.audioplayer_record)
                },
                contentDescription = if (audioState == RecordingState.Recording.INSTANCE) {
                    stringResource(R.string.cd_stop_audio)
                } else {
                    stringResource(R.string.cd_record_audio)
                },
                modifier = Modifier.size(iconSize)
            )
        }

        // Play/Stop icon button - right side
        if (audioControlList.contains(AudioControl.Play)) IconButton(
            onClick = {
                if (audioState == RecordingState.Playing.INSTANCE) {
                    // Stopping playback by hand cancels the timer so onFinish cannot send a second
                    // StopPlaying later.
                    timer?.cancel()
                    timerValue = 0
                    onAudioEvent(AudioEvent.StopPlaying)
                } else {
                    timer?.cancel()
                    timerValue = 0
                    // 60 seconds max, ticks every second
                    timer = object : CountDownTimer(60000L, 1000L) {
                        override fun onTick(millisUntilFinished: Long) {
                            timerValue += 1
                        }

                        override fun onFinish() {
                            onAudioEvent(AudioEvent.StopPlaying)
                            timerValue = 0
                        }
                    }.start()
                    // StartPlaying is sent only after the old timer has been cancelled and the new
                    // one started.
                    onAudioEvent(AudioEvent.StartPlaying)
                }
            },
            modifier = Modifier
                .size(itemSize)
                .semantics {
                    contentDescription = if (audioState == RecordingState.Playing.INSTANCE) {
                        context.getString(R.string.cd_stop_audio)
                    } else {
                        context.getString(R.string.cd_play_audio)
                    }
                },
            enabled = audioState == RecordingState.Stopped.INSTANCE ||
                    audioState == RecordingState.Playing.INSTANCE
        ) {
            Icon(
                imageVector = if (audioState == RecordingState.Playing.INSTANCE) {
                    ImageVector.vectorResource(R.drawable.audioplayer_stop)
                } else {
                    ImageVector.vectorResource(R.drawable.audioplayer_play)
                },
                contentDescription = if (audioState == RecordingState.Playing.INSTANCE) {
                    stringResource(R.string.cd_stop_audio)
                } else {
                    stringResource(R.string.cd_play_audio)
                },
                modifier = Modifier.size(iconSize)
            )
        }

        // Fixed gap that sets the counter text apart from the buttons.
        Spacer(modifier = Modifier.width(16.dp))

        // Timer display
        if (audioState == RecordingState.Playing.INSTANCE || audioState == RecordingState.Recording.INSTANCE)
            // Shows the count only while Playing or Recording; after five ticks it reads "5s".
            Text(
                text = "${timerValue}s",
                style = MaterialTheme.typography.bodyMedium
            )
    }
}
