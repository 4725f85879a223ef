/*
 * The buttons AudioControls can show.
 */
package com.renrito.core.audio.presentation.components

enum class AudioControl {
    Play,
    Record,
    Delete,
}
