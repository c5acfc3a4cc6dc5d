/*
 * Sends text-to-speech analytics events through Tracker. startTts records the chat id and message
 * item in the object's fields. Every later event method tags its event with those values, so each
 * event is attributed to whichever session started most recently. The stop, error, done and
 * player-error events also carry the segment strings supplied by the caller.
 */
package com.garnolio.kimichat.chat.stream.tts

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.track.Tracker

object ChatTtsTracker {
    private var currentMessageItem: MessageItem? = null
    /**
     * Both fields stay unset until startTts runs, so any earlier event sends an empty chat_id and
     * message_id.
     */
    private var currentChatId: String = ""

    fun startTts(
        chatId: String,
        item: MessageItem = MessageItem()
    ) {
        // Each call replaces the previous session, and no method here clears these fields.
        this.currentMessageItem = item
        this.currentChatId = chatId
        Tracker("android_tech_tts_start")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .track()
    }

    /**
     * Like ttsPause, this takes no arguments and reports only the stored ids.
     */
    fun ttsResume() {
        Tracker("android_tech_tts_resume")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .track()
    }

    fun ttsPause() {
        Tracker("android_tech_tts_pause")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .track()
    }

    fun ttsStop(
        stopBy: String,
        ttsSegments: String,
        playedSegments: String
    ) {
        Tracker("android_tech_tts_stop")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("stop_by", stopBy)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }
    fun ttsError(
        ttsSegments: String,
        playedSegments: String
    ) {
        Tracker("android_tech_tts_error")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }

    /**
     * Reports completion with the same fields as ttsError, under its own event name.
     */
    fun ttsDone(
        ttsSegments: String,
        playedSegments: String
    ) {
        Tracker("android_tech_tts_done")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }

    /**
     * Reports a player-side failure with its message, as a separate event from ttsError.
     */
    fun playerError(
        errorMsg: String,
        ttsSegments: String,
        playedSegments: String
    ) {
        Tracker("android_tech_player_error")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.id ?: "")
            .with("error_msg", errorMsg)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }

    fun ttsWebSocketError(
        errorMsg: String,
        ttsSegments: String,
        playedSegments: String
    ) {
        // Unlike the other events, this one omits message_id.
        Tracker("android_tech_tts_websocket_error")
            .with("chat_id", currentChatId)
            .with("error_msg", errorMsg)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }
}
