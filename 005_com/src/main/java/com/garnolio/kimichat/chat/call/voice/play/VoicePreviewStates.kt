/*
 * Models a voice preview as idle, loading or playing; the loading and playing states carry the
 * Voice being previewed.
 */
package com.garnolio.kimichat.chat.call.voice.play

import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice

sealed class VoicePreviewStates {
    data class Loading(val toneItem: Voice) : VoicePreviewStates()
    data class Playing(val toneItem: Voice) : VoicePreviewStates()
    data object Idle : VoicePreviewStates()

    /** 当前是否正在准备播放或播放 */
    fun isPreviewing(): Boolean {
        return this is Loading || this is Playing
    }
}
