/*
 * Events of the voice-note controls. The buttons send StartRecording, StopRecording, StartPlaying,
 * StopPlaying and Delete; the same objects are read by the recorder hand-off as Start, Stop, Pause
 * (play/pause toggle of the recorded file), Delete and Discard, and by the project as Created
 * (a voice-note file now exists), Deleted, Recording, Playback and Paused.
 */
package unnamed

sealed interface AudioEvent {
    sealed interface Created : AudioEvent
    sealed interface Deleted : AudioEvent
    sealed interface Recording : AudioEvent
    sealed interface Playback : AudioEvent
    sealed interface Paused : AudioEvent
    sealed interface Start : AudioEvent
    sealed interface Stop : AudioEvent
    sealed interface Pause : AudioEvent

    data object StartRecording : Recording, Start
    data object StopRecording : Created, Stop
    data object StartPlaying : Playback, Pause
    data object StopPlaying : Paused, Stop
    data object Delete : Deleted
    data object Discard : Deleted
}
