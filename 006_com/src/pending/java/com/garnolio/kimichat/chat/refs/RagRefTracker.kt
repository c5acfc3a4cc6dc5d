/*
 * Sends analytics events for the reference and search browser. Each event is tagged with the
 * conversation id and with the id, group id and output mode of the message last passed to
 * updateCurrentMessage. onAppear and onDisappear bracket a viewing period and report its length in
 * milliseconds. Most events go through trackEvent, which always sets enter_from to chat_detail.
 * trackSlideReference builds its own event and takes enter_from from fromHistoryPage.
 */
package com.garnolio.kimichat.chat.refs

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

object RagRefTracker {
    // 当前正在查看的 MessageItem
    private var currentMessageItem: MessageItem? = null

    // 记录上一次 appear 的时间戳（毫秒）
    private var appearTime: Long = 0

    fun updateCurrentMessage(messageItem: MessageItem) {
        currentMessageItem = messageItem
    }

    fun onAppear() {
        appearTime = currentTimeMillis()
    }

    // 在 disappear 时调用，记录 stay_time
    fun onDisappear() {
        // Zero means no appear is open, so a disappear with no prior onAppear, or a second
        // disappear, sends nothing.
        if (appearTime > 0) {
            val duration = currentTimeMillis() - appearTime
            trackEvent("msh_search_browser_stay_time", mapOf("duration" to duration))
            // Resetting to zero means each appear produces at most one stay-time event.
            appearTime = 0 // reset
        }
    }

    fun trackEnterSearchDetail() {
        trackEvent("msh_enter_search_detail", emptyMap())
    }

    /**
     * Both offsets default to -1 when the caller omits them.
     */
    fun trackSearchBrowserClose(originStart: Int = -1, originEnd: Int = -1) {
        trackEvent("msh_search_browser_close", mapOf(
            "origin_start" to originStart,
            "origin_end" to originEnd
        ))
    }

    fun trackOpenOtherBrowser() {
        trackEvent("msh_open_other_browser", emptyMap())
    }

    /**
     * 滑动引用相关埋点
     * @param fromRank 起始 rank
     * @param toRank   目标 rank
     * @param originStart 原始起始位置
     * @param originEnd   原始结束位置
     */
    fun trackSlideReference(fromRank: Int, toRank: Int, originStart: Int = -1, originEnd: Int = -1) {
        // Unlike trackEvent, this event carries no message_type or msh_response_type field.
        Tracker(EventName.SLIDE_REFERENCE)
            .with(Tracker.CommonParams.EnterFrom.value, if (fromHistoryPage)"chat_history_page" else "chat_detail")
            .with(Tracker.CommonParams.ConversationId.value, Tracker.currentConversationId)
            .with(Tracker.CommonParams.MessageId.value, currentMessageItem?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, currentMessageItem?.groupId ?: "")
            .with("from_rank", fromRank)
            .with("to_rank", toRank)
            .with("origin_start", originStart)
            .with("origin_end", originEnd)
            .with("output_mode", if (currentMessageItem?.messageType == MessageType.Voice) "talk" else "text")
            .track()
    }

    /**
     * Only trackSlideReference reads this flag. Events sent through trackEvent report chat_detail
     * whatever its value.
     */
    var fromHistoryPage: Boolean = false

    /**
     * 通用事件发射方法
     * @param eventName 事件名
     * @param params    附加参数
     */
    private fun trackEvent(eventName: String, params: Map<String, Any>) {
        // With no current message, the ids are empty strings and output_mode is text, since a null
        // messageType is not Voice.
        val tracker = Tracker(eventName)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.ConversationId.value, Tracker.currentConversationId)
            .with(Tracker.CommonParams.MessageId.value, currentMessageItem?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, currentMessageItem?.groupId ?: "")
            .with(Tracker.CommonParams.MessageType.value, "text")
            .with("msh_response_type", "rag")
            .with("output_mode", if (currentMessageItem?.messageType == MessageType.Voice) "talk" else "text")
        // Caller params are added after the common fields, in the map's iteration order.
        params.forEach { (k, v) -> tracker.with(k, v) }
        tracker.track()
    }

    // -------------------- 事件名常量 --------------------
    object EventName {
        /**
         * Only SLIDE_REFERENCE is referenced in this object. The other events are sent with
         * identical literal strings.
         */
        const val ENTER_SEARCH_DETAIL = "msh_enter_search_detail"
        const val SEARCH_BROWSER_CLOSE = "msh_search_browser_close"
        const val OPEN_OTHER_BROWSER = "msh_open_other_browser"
        const val SEARCH_BROWSER_STAY_TIME = "msh_search_browser_stay_time"
        const val SLIDE_REFERENCE = "msh_slide_reference"
    }
}
