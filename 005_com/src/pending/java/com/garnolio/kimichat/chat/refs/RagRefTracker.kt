/*
 * Reports analytics events for the citation browser through Tracker. updateCurrentMessage stores
 * the message whose id and output mode every event reads; until then, both fields go out as empty
 * strings. onAppear and onDisappear share appearTime to report stay time. fromHistoryPage only
 * changes enter_from on the slide event. Most events go through trackEvent for the common fields.
 * The open-other-browser and slide events build their own field sets instead.
 */
package com.garnolio.kimichat.chat.refs

import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

/**
 * RAG 引用埋点追踪器
 *
 * 管理所有 RAG 引用相关的埋点上报
 */
object RagRefTracker {

    // 当前 RAG 消息上下文
    private var currentMessageItem: MessageItem? = null

    // 浏览器 appear 时间（用于 stay_time 计算）
    private var appearTime: Long = 0

    // 是否从历史页面进入
    var fromHistoryPage: Boolean = false

    // ==================== 上下文管理 ====================

    fun updateCurrentMessage(messageItem: MessageItem) {
        // The message is kept until the next call replaces it, since nothing here clears it.
        this.currentMessageItem = messageItem
    }

    // ==================== 事件追踪方法 ====================

    /**
     * 记录浏览器出现时间（用于计算停留时长）
     */
    fun onAppear() {
        appearTime = currentTimeMillis()
    }

    /**
     * 计算浏览器停留时间并触发埋点（在浏览器消失时调用）
     */
    fun onDisappear() {
        // A zero appearTime means no appear is pending, so a disappear without one, or a second
        // one, sends nothing. For example, an appear at 1000 and a disappear at 4500 report a
        // duration of 3500.
        if (appearTime > 0) {
            val stayTime = currentTimeMillis() - appearTime
            trackEvent(EventName.SEARCH_BROWSER_STAY_TIME, mapOf("duration" to stayTime))
            // Reset here so that a later onDisappear does not report the same span again.
            appearTime = 0
        }
    }

    /**
     * 进入引用浏览器详情
     */
    fun trackEnterSearchDetail() {
        trackEvent(EventName.ENTER_SEARCH_DETAIL, emptyMap())
    }

    /**
     * 关闭引用浏览器
     */
    fun trackSearchBrowserClose(
        originStart: Int = -1,
        originEnd: Int = -1
    ) {
        // When the caller has no origin range, the -1 defaults are sent as they are.
        trackEvent(
            EventName.SEARCH_BROWSER_CLOSE, mapOf(
                "origin_start" to originStart,
                "origin_end" to originEnd
            )
        )
    }

    /**
     * 打开其他内置浏览器
     *
     * @param response API 返回的引用数据，包含 sitename 和 file_type
     */
    fun trackOpenOtherBrowser(response: GetSearchCitationResponse) {
        // Built directly, so this event has no msh_response_type, and enter_from stays chat_detail
        // even when fromHistoryPage is set.
        Tracker(EventName.OPEN_OTHER_BROWSER)
            .with("enter_from", "chat_detail")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", currentMessageItem?.data?.id ?: "")
            .with("msh_message_type", "text")
            .with(
                "content_type", if (response.page.fileType == SearchFileType.SEARCH_FILE_TYPE_PDF) {
                    "pdf"
                } else "link"
            )
            .with("sitename",
                response.page.siteName) // 额外添加 sitename 字段
            .with("output_mode", currentMessageItem?.outputMode ?: "")
            .track()
    }

    /**
     * 内置浏览器内分片引用左右滑动埋点
     */
    fun trackSlideReference(
        fromRank: Int,
        toRank: Int,
        originStart: Int = -1,
        originEnd: Int = -1
    ) {
        // The only event that reads fromHistoryPage. It carries neither msh_message_type nor
        // msh_response_type.
        Tracker(EventName.SLIDE_REFERENCE)
            .with("enter_from", if (fromHistoryPage) "chat_history_page" else "chat_detail")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", currentMessageItem?.data?.id ?: "")
            .with("from_rank", fromRank)
            .with("to_rank", toRank)
            .with("origin_start", originStart)
            .with("origin_end", originEnd)
            .with("output_mode", currentMessageItem?.outputMode ?: "")
            .track()
    }

    // ==================== Private Helpers ====================

    /**
     * 内部便捷方法：构建通用字段并添加扩展参数
     *
     * 通用字段：
     * - enter_from (固定值: "chat_detail")
     * - msh_conversation_id
     * - msh_message_id
     * - msh_message_type (固定值: "text")
     * - msh_response_type (固定值: "rag")
     * - output_mode
     */
    private fun trackEvent(name: String, params: Map<String, Any>) {
        // The chat id is read from ChatContext.Current at the time of each event, not when the
        // message was stored.
        val baseTracker = Tracker(name)
            .with("enter_from", "chat_detail")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", currentMessageItem?.data?.id ?: "")
            .with("msh_message_type", "text")
            .with("msh_response_type", "rag")
            .with("output_mode", currentMessageItem?.outputMode ?: "")

        // Extra parameters are applied after the common fields, on the same tracker.
        params.forEach { (key, value) ->
            baseTracker.with(key, value)
        }

        baseTracker.track()
    }

    // ==================== Public Constants for Reference ====================

    /**
     * 埋点事件名称常量
     */
    object EventName {
        /**
         * These strings are the event names passed to Tracker.
         */
        const val ENTER_SEARCH_DETAIL = "msh_enter_search_detail"
        const val SEARCH_BROWSER_CLOSE = "msh_search_browser_close"
        const val OPEN_OTHER_BROWSER = "msh_open_other_browser"
        const val SEARCH_BROWSER_STAY_TIME = "msh_search_browser_stay_time"
        const val SLIDE_REFERENCE = "msh_slide_reference"
    }
}
