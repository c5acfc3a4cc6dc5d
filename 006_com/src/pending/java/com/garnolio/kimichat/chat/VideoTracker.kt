/*
 * Builds and sends video-cover view, click and page-duration analytics events through Tracker,
 * tagging each with the entry source and conversation id. A cover click stores the message's
 * kimiPlus id and name, and the later duration event reports those stored values. The duration
 * event also reads playMethod, curPlayVideoId, curPlayVideoRank and resultNum, which callers set
 * beforehand. Duration is the time since the last updateTrackStayTime or duration report, so
 * updateTrackStayTime should run when the page opens.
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

    private var enterKimiPlusId = ""
    private var enterKimiPlusName = ""
    var startTrackStayTime = false //是否正在计算页面停留时间
    /**
     * This is the start point for the next reported duration. It stays 0 until updateTrackStayTime
     * first runs.
     */
    private var lastTrackTimeMs = 0L //上次上报事件的时间点

    fun startTrackStayTime() {
        startTrackStayTime = true
    }

    fun updateTrackStayTime() {
        lastTrackTimeMs = currentTimeMillis()
    }

    /**
     * Returns the milliseconds since the last mark and moves the mark to now. For example, with
     * the mark at 1000 and a call at 4000, it returns 3000 and the next mark is 4000.
     */
    private fun getStayTime(): Long {
        val now = currentTimeMillis()
        val stayTime = now - lastTrackTimeMs
        updateTrackStayTime()
        return stayTime
    }

    fun stopTrackStayTime() {
        startTrackStayTime = false
    }

    /**
     * An empty enterFrom falls back to the chat context's current entry source. The conversation
     * id always comes from ChatContext.Current.
     */
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        return Tracker(eventName)
            .with(
                Tracker.CommonParams.EnterFrom.value,
                enterFrom.ifEmpty {
                    ChatContext.Current.currentEnterFrom(false)
                }
            ).with(
                Tracker.CommonParams.ConversationId.value,
                ChatContext.Current.chatSessionId
            )
    }

    /**
     * Only videoPageDuration reads these values, so callers must set them before reporting a
     * duration.
     */
    var playMethod = "click"
    var curPlayVideoId = ""
    var curPlayVideoRank = 0
    var resultNum = 0

    fun videoCoverShow(
        messageItem: MessageItem,
        videoId: String,
        rank: Int,
        resultNum: Int,
        enterMethod: String,
    ) {
        tracker(EventName.VIDEO_COVER_SHOW)
            .with(
                Tracker.CommonParams.EnterMethod.value,
                enterMethod
            ).with(Tracker.CommonParams.KimiPlusID.value, messageItem.kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, messageItem.kimiPlusInfo.name)
            .with(Tracker.CommonParams.KimiPlusTagId.value, ChatContext.Current.kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, ChatContext.Current.kimiPlusTagName)
            .with("video_id", videoId)
            .with("rank", rank)
            .with("result_num", resultNum)
            .track()
    }

    fun videoCoverClick(
        messageItem: MessageItem,
        videoId: String,
        rank: Int,
        resultNum: Int,
        enterMethod: String,
    ) {
        // These are kept because the duration event receives no message and must report the
        // clicked item's kimiPlus info.
        enterKimiPlusId = messageItem.kimiPlusInfo.id
        enterKimiPlusName = messageItem.kimiPlusInfo.name
        tracker(EventName.VIDEO_COVER_CLICK)
            .with(
                Tracker.CommonParams.EnterMethod.value,
                enterMethod
            )
            .with(Tracker.CommonParams.KimiPlusID.value, messageItem.kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, messageItem.kimiPlusInfo.name)
            .with(Tracker.CommonParams.KimiPlusTagId.value, ChatContext.Current.kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, ChatContext.Current.kimiPlusTagName)
            .with("video_id", videoId)
            .with("rank", rank)
            .with("result_num", resultNum)
            .track()
    }

    /**
     * @param enterMethod 推荐视频面板入口
     */
    fun videoPageDuration(enterMethod: String = "n2s_list") {
        tracker(EventName.VIDEO_PAGE_DURATION)
            .with(
                Tracker.CommonParams.EnterMethod.value,
                enterMethod
            )
            .with(Tracker.CommonParams.KimiPlusID.value, enterKimiPlusId)
            .with(Tracker.CommonParams.KimiPlusName.value, enterKimiPlusName)
            .with(Tracker.CommonParams.KimiPlusTagId.value, ChatContext.Current.kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, ChatContext.Current.kimiPlusTagName)
            .with("video_id", curPlayVideoId)
            .with("rank", curPlayVideoRank + 1)
            .with("play_method", playMethod)
            .with("result_num", resultNum)
            .with("duration", getStayTime())
            .track()
    }
}
