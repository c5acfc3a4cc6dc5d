/*
 * Receives events pushed by a call engine. These cover raw messages, user and AI volume levels,
 * bot status transitions, live transcripts for both sides, audio route changes and microphone
 * changes. Only the last two callbacks have default empty bodies.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.ui.call.model.CallEngineMessage

interface ICallEngineListener {
    fun onMessageReceived(message: CallEngineMessage)
    fun onUserVolumeChanged(volume: Int)
    fun onAIVolumeChanged(volume: Int)
    fun onAIBotStatus(previous: AIBotStatus, current: AIBotStatus)
    fun onUserTextChanged(text: String, isFinal: Boolean, id: String)

    /**
     * 当前AI回复文本的实时变化列表。当 isFinal 为 true 时，则 text 为当轮回复的完整文本
     */
    fun onAITextChanged(text: String, isFinal: Boolean, id: String, message: CallEngineMessage)

    /**
     * 当前使用的音频路由改变
     */
    fun onAudioRouteChanged(previous: AudioRoute, current: AudioRoute) {}

    fun onLocalAudioEnableChanged(status: LocalAudioStatus) {}
}
