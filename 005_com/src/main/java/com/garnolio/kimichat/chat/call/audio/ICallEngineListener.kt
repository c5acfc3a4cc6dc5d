/*
 * Callback contract for a call engine's events: incoming messages, user and AI volume levels, bot
 * status transitions, live user and AI text, audio route changes and local audio changes.
 */
package com.garnolio.kimichat.chat.call.audio

import com.garnolio.kimichat.chat.call.AIBotStatus
import com.garnolio.kimichat.chat.call.AudioRoute
import com.garnolio.kimichat.chat.call.LocalAudioStatus
import com.garnolio.kimichat.chat.call.model.CallEngineMessage

interface ICallEngineListener {

    fun onMessageReceived(message: CallEngineMessage)

    fun onUserVolumeChanged(volume: Int)

    fun onAIVolumeChanged(volume: Int)

    fun onAIBotStatus(previous: AIBotStatus, current: AIBotStatus)

    fun onUserTextChanged(text: String, isFinal: Boolean, id: String)

    fun onAITextChanged(text: String, isFinal: Boolean, id: String, message: CallEngineMessage)

    /**
     * Only this callback and the next have empty default bodies, so implementers may skip them
     * while overriding all the others.
     */
    fun onAudioRouteChanged(previous: AudioRoute, current: AudioRoute) {

    }

    fun onLocalAudioEnableChanged(status: LocalAudioStatus) {

    }

}
