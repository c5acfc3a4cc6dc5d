/*
 * Builds the voice-selection audio player by passing the listener straight to the shared
 * createAudioPlayer factory.
 */
package com.garnolio.kimichat.chat.call.voice.select

import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.createAudioPlayer

internal suspend fun createVoicePlayer(listener: TtsAudioPlayerListener): IPlayer {
    return createAudioPlayer(listener)
}
