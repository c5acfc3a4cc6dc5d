/*
 * Callback contract through which a call engine reports generic messages, user and AI volume, AI
 * bot status, and user and AI transcript text. The audio-route and microphone callbacks have empty
 * default bodies, so implementers may skip them.
 */
package com.garnolio.kimichat.chat.ui.call.audio

import com.garnolio.kimichat.chat.call.AIBotStatus
import com.garnolio.kimichat.chat.call.AudioRoute
import com.garnolio.kimichat.chat.call.LocalAudioStatus
import com.garnolio.kimichat.chat.call.model.CallEngineMessage

/**
 * Status and route callbacks pass both the last and current values, so implementers need not track
 * the previous state themselves.
 */
interface ICallEngineListener {
    /**
     * 通用消息
     */
    fun onMessageReceived(message: CallEngineMessage)

    /**
     * 本人音量
     */
    fun onUserVolumeChanged(volume: Int)

    /**
     * AI 音量
     */
    fun onAIVolumeChanged(volume: Int)

    /**
     * AI 状态
     */
    fun onAIBotStatus(last: AIBotStatus, current: AIBotStatus)

    /**
     * 本人说话内容
     */
    fun onUserTextChanged(text: String, isFinal: Boolean, id: String)

    /**
     * AI 说话内容
     */
    fun onAITextChanged(text: String, isFinal: Boolean, id: String, message: CallEngineMessage)

    /**
     * 音频路由变化
     */
    fun onAudioRouteChanged(last: AudioRoute, current: AudioRoute) {

    }

    /**
     * 麦克风开启或禁用
     */
    fun onLocalAudioEnableChanged(status: LocalAudioStatus) {

    }
}
