/*
 * Voice-note recorder and player. AudioRepository is what AudioViewModel drives; Recordable lets it
 * listen to what the recorder does. AudioRecorderRepository records with MediaRecorder into the
 * given file and plays a file back with MediaPlayer; pause(file) toggles playback of that file.
 */
package unnamed

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import java.io.File
import java.io.FileOutputStream

interface AudioRepository {
    fun record(file: File, format: String)
    fun stop()
    fun pause(file: File)
    fun delete(file: File)
    fun discard(file: File): Boolean
    fun compare(data1: String, data2: String): Boolean
}

interface Recordable {
    fun addListener(listener: RecordingListener)
}

interface RecordingListener {
    fun onFileRecorded(file: File?)
    fun onFileDeleted(file: File?)
    fun onStopped()
    fun onPlaying()
    fun onRecording()
}

/**
 * It holds at most one recorder and one player at a time, and listeners are only ever added.
 */
class AudioRecorderRepository(private val context: Context) : AudioRepository, Recordable {

    private val listeners = mutableListOf<RecordingListener>()
    private var recorder: MediaRecorder? = null
    private var recordingFile: File? = null
    private var output: FileOutputStream? = null
    private var player: MediaPlayer? = null

    override fun addListener(listener: RecordingListener) {
        listeners.add(listener)
    }

    override fun record(file: File, format: String) {
        // Stopping first ends any recording or playback, so listeners hear about the earlier file
        // before onRecording.
        stop()
        file.parentFile?.mkdirs()
        val mediaRecorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // The recorder writes through a descriptor of the file, which is created here.
        val stream = FileOutputStream(file)
        // The stream is kept so that stop() can close it once the recorder is released.
        output = stream
        try {
            mediaRecorder.setOutputFile(stream.fd)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            mediaRecorder.release()
            stream.close()
            output = null
            throw e
        }
        // The recorder and file are stored only after start succeeds.
        recorder = mediaRecorder
        recordingFile = file
        listeners.forEach { it.onRecording() }
    }

    override fun stop() {
        recorder?.let { mediaRecorder ->
            val stopped = runCatching { mediaRecorder.stop() }.isSuccess
            mediaRecorder.release()
            recorder = null
            output?.close()
            output = null
            val file = recordingFile
            recordingFile = null
            if (!stopped) file?.delete()
            listeners.forEach { it.onFileRecorded(if (stopped) file else null) }
        }
        // Playback is stopped here as well, so one stop() ends whichever of recording and playing
        // is active.
        player?.let { mediaPlayer ->
            runCatching { mediaPlayer.stop() }
            mediaPlayer.release()
            player = null
            listeners.forEach { it.onStopped() }
        }
    }

    /**
     * This works as a toggle: while a player exists it only stops it, whatever file is given;
     * otherwise it plays the file if the file exists.
     */
    override fun pause(file: File) {
        val current = player
        if (current != null) {
            stop()
            return
        }
        if (!file.exists()) return
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(file.absolutePath)
            // When the file ends, the same stop() releases the player and sends onStopped.
            mediaPlayer.setOnCompletionListener { stop() }
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            mediaPlayer.release()
            throw e
        }
        // The player is stored only after start succeeds, so a failed start leaves no player and
        // calls no listener.
        player = mediaPlayer
        listeners.forEach { it.onPlaying() }
    }

    override fun delete(file: File) {
        stop()
        file.delete()
        // Listeners get onFileDeleted whether or not file.delete() succeeded.
        listeners.forEach { it.onFileDeleted(file) }
    }

    override fun discard(file: File): Boolean {
        stop()
        // The result is true when the file was already absent or deletion succeeds; a missing file
        // returns true with no delete attempt, and unlike delete no listener is called.
        return !file.exists() || file.delete()
    }

    override fun compare(data1: String, data2: String): Boolean = data1 == data2
}
