/*
 * Records text-to-speech analytics events. startTts stores the chat id and message for the
 * session, and each later call (resume, pause, stop, error, done, player error) sends an event
 * tagged with those stored values. The state lives in a singleton, so startTts should run first;
 * before it runs, events carry an empty chat id and message id. The stop, error, done and
 * player-error events also attach the two segment strings the caller passes in.
 */
package com.garnolio.kimichat.chat.tts

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.track.Tracker

object ChatTtsTracker {
    /**
     * Shared by every event method and null until startTts runs; a missing item or data id is sent
     * as an empty message_id.
     */
    private var currentMessageItem: MessageItem? = null
    private var currentChatId: String = ""
    /**
     * Defaults to MessageItem.Empty, so message_id falls back to empty when no data id is present.
     */
    fun startTts(chatId: String, item: MessageItem = MessageItem.Empty) {
        // Each startTts call overwrites both fields, so later events are credited only to the most
        // recent session.
        currentMessageItem = item
        currentChatId = chatId
        Tracker("android_tech_tts_start")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .track()
    }
    //重新开始
    fun ttsResume() {
        Tracker("android_tech_tts_resume")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .track()
    }
    //这里的暂停 也可以是播放切换，比如点击另外一条句子
    fun ttsPause() {
        Tracker("android_tech_tts_pause")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .track()
    }
    /**
     * @param stopBy voice 语音打断   stop 点击停止  quit 退出url
     */
    fun ttsStop(stopBy: String, ttsSegments: String, playedSegments: String) {
        // stopBy is sent unchanged as stop_by, with no check against the listed values.
        Tracker("android_tech_tts_stop")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("stop_by", stopBy)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }
    fun ttsError(ttsSegments: String, playedSegments: String) {
        Tracker("android_tech_tts_error")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }
    fun ttsDone(ttsSegments: String, playedSegments: String) {
        Tracker("android_tech_tts_done")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }
    /**
     * @param errorMsg player错误
     */
    fun playerError(errorMsg : String, ttsSegments: String, playedSegments: String){
        // errorMsg is sent as error_msg, along with the same segment fields that ttsError sends.
        Tracker("android_tech_player_error")
            .with("chat_id", currentChatId)
            .with("message_id", currentMessageItem?.data?.id ?: "")
            .with("error_msg",errorMsg)
            .with("tts_segments", ttsSegments)
            .with("played_segments", playedSegments)
            .track()
    }
}
