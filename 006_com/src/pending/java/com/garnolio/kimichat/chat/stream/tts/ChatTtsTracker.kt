/*
 * Reports text-to-speech playback events through Tracker, each tagged with the chat and message
 * last passed to startTts. startTts keeps that pair in the object's shared state, so the resume,
 * pause, stop, done and error calls that follow reuse it without taking it again. Until startTts
 * has run, they send an empty chat id and an empty message id. Stop, error and done events also
 * carry segment counts that the caller passes in as strings.
 */
package com.garnolio.kimichat.chat.stream.tts

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.track.Tracker

object ChatTtsTracker {
    object EventName {
        const val TTS_START = "android_tech_tts_start"
        const val TTS_RESUME = "android_tech_tts_resume"
        const val TTS_PAUSE = "android_tech_tts_pause"
        const val TTS_STOP = "android_tech_tts_stop"
        const val TTS_ERROR = "android_tech_tts_error"
        const val TTS_DONE = "android_tech_tts_done"
        const val PLAYER_ERROR = "android_tech_player_error"
        const val TTS_WEBSOCKET_ERROR = "android_tech_tts_websocket_error"
    }

    /**
     * Null until the first startTts; every event reads its id from here, falling back to an empty
     * string.
     */
    private var currentMessageItem: MessageItem? = null
    private var currentChatId: String = ""

    /**
     * Replaces the stored chat and message before sending the start event, so later events are
     * attributed to this playback until startTts runs again.
     */
    fun startTts(chatId: String, messageItem: MessageItem = MessageItem()) {
        currentMessageItem = messageItem
        currentChatId = chatId
        Tracker(EventName.TTS_START).with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .track()
    }

    fun ttsResume() {
        Tracker(EventName.TTS_RESUME).with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .track()
    }

    fun ttsPause() {
        Tracker(EventName.TTS_PAUSE).with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .track()
    }

    /**
     * Adds stop_by and both segment strings to the shared chat and message ids.
     */
    fun ttsStop(stopBy: String, ttsSegments: String, playedSegments: String) {
        Tracker(EventName.TTS_STOP).with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("stop_by", stopBy)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }

    fun ttsError(ttsSegments: String, playedSegments: String) {
        Tracker(EventName.TTS_ERROR).with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }

    fun ttsDone(ttsSegments: String, playedSegments: String) {
        Tracker(EventName.TTS_DONE).with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }

    fun playerError(errorMsg: String, ttsSegments: String, playedSegments: String) {
        Tracker(EventName.PLAYER_ERROR).with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("error_msg", errorMsg)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }

    /**
     * Unlike the other events, this one sends no message_id, only the stored chat id with the
     * error and segment fields.
     */
    fun ttsWebSocketError(errorMsg: String, ttsSegments: String, playedSegments: String) {
        Tracker(EventName.TTS_WEBSOCKET_ERROR).with("chat_id", currentChatId)
            .with("error_msg", errorMsg)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }
}
