/*
 * Describes what a voice preview is doing: Idle, or Loading or Playing with its tone. isPreviewing
 * is true for both non-idle states.
 */
package com.garnolio.kimichat.chat.ui.call.voice.play

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem

sealed interface VoicePreviewStates {
    fun isPreviewing() = (this is Loading) || (this is Playing)
    data object Idle : VoicePreviewStates {
        override fun toString(): String {
            return "Idle"
        }
    }

    data class Loading(val toneItem: ToneItem) : VoicePreviewStates
    data class Playing(val toneItem: ToneItem) : VoicePreviewStates
}
