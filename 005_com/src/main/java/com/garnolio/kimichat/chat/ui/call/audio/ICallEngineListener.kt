/*
 * Callback contract through which a call engine pushes events, recognized and AI speech text, and
 * volume changes to its observer.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.call.model.CallEngineMessage

interface ICallEngineListener {

    /**
     * SDK与音频引擎的消息回调
     */
    fun onMessageReceived(message: CallEngineMessage)

    /**
     * 当前音频的音量大小
     */
    fun onUserVolumeChanged(volume: Int)

    /**
     * Ai语音音量
     */
    fun onAIVolumeChanged(volume: Int)

    /**
     * Receives both the old and the new status, so a listener can react to particular transitions.
     */
    fun onAIBotStatus(currentStatus: AIBotStatus, newStatus: AIBotStatus)

    /**
     * 用户识别出来的文字
     */
    fun onUserTextChanged(text: String, isFinal: Boolean, messageId: String)

    /**
     * AI回复的文字
     */
    fun onAITextChanged(text: String, isFinal: Boolean, messageId: String)

    /**
     * Has an empty default body; override it only when route changes matter.
     */
    fun onAudioRouteChanged(previousAudioRoute: AudioRoute, audioRoute: AudioRoute) {}

}
