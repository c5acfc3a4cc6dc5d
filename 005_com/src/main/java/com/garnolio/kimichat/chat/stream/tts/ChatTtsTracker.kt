/*
 * Sends analytics events for text-to-speech playback through Tracker, and tags each one with the
 * chat and message stored by the latest startTts call. The object keeps one shared state for the
 * whole process, so startTts has to run first for each playback. The resume, pause, stop, error,
 * done and player-error events take their ids from that state rather than from their arguments.
 * The segment counts arrive as strings and are sent as tts_segments and played_segments.
 */
package com.garnolio.kimichat.chat.stream.tts

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.track.Tracker

object ChatTtsTracker {
    /**
     * Stays null until the first startTts. The ?: fallback in each event covers a missing message
     * id.
     */
    private var currentMessageItem: MessageItem? = null
    private var currentChatId: String = ""

    // 构建tts Start事件
    fun startTts(chatId: String, messageItem: MessageItem = MessageItem.Empty){
        // This overwrites the shared state. An event from an older playback that is sent after a
        // new startTts is tagged with the new chat and message.
        currentMessageItem = messageItem
        currentChatId = chatId
        Tracker(EventName.TTS_START)
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .track()
    }

    // 构建tts Resume事件
    fun ttsResume(){
        Tracker(EventName.TTS_RESUME)
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .track()
    }

    // 构建tts pause事件
    fun ttsPause(){
        Tracker(EventName.TTS_PAUSE)
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .track()
    }

    // 构建tts stop事件
    fun ttsStop(stopBy: String, ttsRequestNumber: String, ttsResponseNumber: String) {
        // stopBy is sent as stop_by. ttsRequestNumber is sent as tts_segments and
        // ttsResponseNumber as played_segments, which is the same mapping the error and done
        // events use.
        Tracker(EventName.TTS_STOP)
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("stop_by", stopBy)
            .with("tts_segments", ttsRequestNumber)
            .with("played_segments", ttsResponseNumber)
            .track()
    }

    // 构建tts error事件
    fun ttsError(ttsRequestNumber: String, ttsResponseNumber: String) {
        Tracker(EventName.TTS_ERROR)
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("tts_segments", ttsRequestNumber)
            .with("played_segments", ttsResponseNumber)
            .track()
    }

    // 构建tts done事件
    fun ttsDone(ttsRequestNumber: String, ttsResponseNumber: String) {
        Tracker(EventName.TTS_DONE)
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("tts_segments", ttsRequestNumber)
            .with("played_segments", ttsResponseNumber)
            .track()
    }

    // 构建tts Player error事件
    fun playerError( errorMsg: String, ttsRequestNumber: String, ttsResponseNumber: String) {
        // errorMsg is sent as error_msg, next to the stored ids and both segment counts.
        Tracker(EventName.PLAYER_ERROR)
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("error_msg", errorMsg)
            .with("tts_segments", ttsRequestNumber)
            .with("played_segments", ttsResponseNumber)
            .track()
    }

    // 构建tts websocket error事件
    fun ttsWebSocketError(errorMsg: String, ttsRequestNumber: String, ttsResponseNumber: String) {
        // Unlike the other events, this one sends no message_id, only the chat id, the error text
        // and the counts.
        Tracker(EventName.TTS_WEBSOCKET_ERROR)
            .with("chat_id", currentChatId)
            .with("error_msg", errorMsg)
            .with("tts_segments", ttsRequestNumber)
            .with("played_segments", ttsResponseNumber)
            .track()
    }

    /**
     * The event names that the tracking calls above send. Each method uses exactly one of them.
     */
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
}
