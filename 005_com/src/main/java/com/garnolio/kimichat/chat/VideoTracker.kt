/*
 * Sends video analytics events through Tracker, each tagged with the current chat's enter_from and
 * conversation id. Cover show and click events report the values passed in. A click also stores
 * the bot id and name, which the later page-duration event reports together with playback fields
 * that callers set on this object. The duration is measured from the last updateTrackStayTime
 * call, and each report moves that mark to now.
 */
package com.garnolio.kimichat.chat

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

object VideoTracker {

    object EventName {
        const val VIDEO_COVER_SHOW = "msh_video_cover_view"
        const val VIDEO_COVER_CLICK = "msh_video_cover_click"
        const val VIDEO_PAGE_DURATION = "msh_video_page_duration"
    }

    private var enterKimiPlusId: String = ""
    private var enterKimiPlusName: String = ""

    // stay time
    var startTrackStayTime = false
    private var lastTrackTimeMs = 0L

    /**
     * Playback state written by callers and reported only by videoPageDuration.
     */
    var playMethod = "click"
    var curPlayVideoId: String = ""
    var curPlayVideoRank: Int = 0
    var resultNum: Int = 0

    fun startTrackStayTime() {
        startTrackStayTime = true
    }

    fun updateTrackStayTime() {
        lastTrackTimeMs = currentTimeMillis()
    }

    /**
     * Returns the milliseconds since the last mark and then resets the mark, so consecutive calls
     * give back-to-back intervals; e.g. a mark at 1000 and a call at 4000 returns 3000 and moves
     * the mark to 4000.
     */
    private fun getStayTime(): Long {
        val res = currentTimeMillis() - lastTrackTimeMs
        updateTrackStayTime()
        return res
    }

    fun stopTrackStayTime() {
        startTrackStayTime = false
    }

    /**
     * Uses enterFrom when it is non-empty, otherwise ChatContext.Current.currentEnterFrom(false).
     */
    private fun tracker(eventName: String, enterFrom: String = "") = Tracker(eventName)
        .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
        .with("msh_conversation_id", ChatContext.Current.chat.id)

    fun videoCoverShow(messageItem: MessageItem, videoId: String, rank: Int, resultCount: Int, enterMethod: String) {
        tracker(EventName.VIDEO_COVER_SHOW)
            .with("enter_method", enterMethod)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("video_id", videoId)
            .with("rank", rank)
            .with("result_num", resultCount)
            .track()
    }

    fun videoCoverClick(messageItem: MessageItem, videoId: String, rank: Int, resultCount: Int, enterMethod: String) {
        // Remembered so that videoPageDuration can attribute the later page duration to this bot;
        // both stay empty until a cover click happens.
        enterKimiPlusId = messageItem.data.kimiPlus.id
        enterKimiPlusName = messageItem.data.kimiPlus.name

        tracker(EventName.VIDEO_COVER_CLICK)
            .with("enter_method", enterMethod)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("video_id", videoId)
            .with("rank", rank)
            .with("result_num", resultCount)
            .track()
    }

    /**
     * Reports rank one-based (a stored rank of 0 is sent as 1), while the cover events pass rank
     * through unchanged; reading the duration also restarts the stay-time mark.
     */
    fun videoPageDuration(enterMethod: String = "n2s_list") {
        tracker(EventName.VIDEO_PAGE_DURATION)
            .with("enter_method", enterMethod)
            .with("msh_bot_id", enterKimiPlusId)
            .with("msh_bot_name", enterKimiPlusName)
            .with("video_id", curPlayVideoId)
            .with("rank", curPlayVideoRank + 1)
            .with("play_method", playMethod)
            .with("result_num", resultNum)
            .with("duration", getStayTime())
            .track()
    }
}
