/*
 * Models a voice preview as idle, loading or playing, with Loading and Playing holding the tone
 * item involved.
 */
package com.garnolio.kimichat.chat.ui.call.voice.play

import com.garnolio.kimichat.call.model.ToneItem

sealed class VoicePreviewStates {
    data object Idle : VoicePreviewStates()
    data class Loading(
        val toneItem: ToneItem
    ) : VoicePreviewStates()

    data class Playing(
        val toneItem: ToneItem
    ) : VoicePreviewStates()

    fun isPreviewing(): Boolean {
        /**
         * Loading also counts as previewing, before playback starts.
         */
        return this is Loading || this is Playing
    }
}
