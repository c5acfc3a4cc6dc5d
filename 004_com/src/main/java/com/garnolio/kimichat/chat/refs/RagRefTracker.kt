/*
 * Sends analytics events for the reference pages and the search browser through Tracker, tagging
 * each with the conversation id from ChatContext and with the message id and output mode of the
 * last MessageItem passed to updateCurrentMessage. The singleton keeps two pieces of shared state,
 * that item and a start time. Callers should set the item before tracking, or those fields go out
 * as empty strings. onAppear and onDisappear form a pair that measures how long the browser stayed
 * open. Most events go through trackEvent, which adds the common fields plus msh_response_type
 * "rag".
 */
package com.garnolio.kimichat.chat.refs

import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

@Suppress("ComplexCondition", "LongMethod", "ComplexMethod", "TooManyFunctions")
object RagRefTracker {
    /**
     * Last message handed in by updateCurrentMessage; while it is null, every event sends an empty
     * message id and an empty output mode.
     */
    private var currentMessageItem: MessageItem? = null
    /**
     * Start of the current stay in milliseconds; 0 means no stay is open.
     */
    private var appearTime = 0L

    object EventName {
        const val ENTER_SEARCH_DETAIL: String = "msh_enter_search_detail"
        const val SEARCH_BROWSER_CLOSE: String = "msh_search_browser_close"
        const val OPEN_OTHER_BROWSER: String = "msh_open_other_browser"
        const val SEARCH_BROWSER_STAY_TIME: String = "msh_search_browser_stay_time"
        const val SLIDE_REFERENCE: String = "msh_slide_reference"
    }

    fun updateCurrentMessage(item: MessageItem) {
        currentMessageItem = item
    }

    fun onAppear() {
        appearTime = currentTimeMillis()
    }

    fun onDisappear() {
        // The guard makes onDisappear without a preceding onAppear, or a second call, track
        // nothing; for example, appear at 1000 and disappear at 4500 report a duration of 3500.
        if (appearTime > 0L) {
            trackEvent(
                EventName.SEARCH_BROWSER_STAY_TIME,
                mapOf("duration" to currentTimeMillis() - appearTime)
            )
            // Reset so the same stay is never reported twice.
            appearTime = 0L
        }
    }

    /**
     * A reference page became the shown page of the reference pager (slide to a reference).
     */
    fun onTabAppear(msgId: String?, chunkIndex: String?) {
        trackEvent(
            EventName.SLIDE_REFERENCE,
            mapOf("ref_message_id" to (msgId ?: ""), "chunk_index" to (chunkIndex ?: ""))
        )
    }

    fun trackEnterSearchDetail() {
        trackEvent(EventName.ENTER_SEARCH_DETAIL, mapOf())
    }

    /**
     * When the caller passes no range, both origin fields are sent as -1.
     */
    fun trackSearchBrowserClose(originStart: Int = -1, originEnd: Int = -1) {
        trackEvent(
            EventName.SEARCH_BROWSER_CLOSE,
            mapOf("origin_start" to originStart, "origin_end" to originEnd)
        )
    }

    /**
     * Opening a reference in the external browser when no citation response is at hand.
     */
    fun trackOpenOtherBrowser() {
        trackEvent(EventName.OPEN_OTHER_BROWSER, emptyMap())
    }

    fun trackOpenOtherBrowser(citationResponse: GetSearchCitationResponse) {
        // Builds its own Tracker instead of using trackEvent, so this event carries content_type
        // and sitename but no msh_response_type.
        Tracker(EventName.OPEN_OTHER_BROWSER)
            .with("enter_from", "chat_detail")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", currentMessageItem?.data?.id ?: "")
            .with("msh_message_type", "text")
            .with(
                "content_type", if (citationResponse.page.fileType == SearchFileType.SEARCH_FILE_TYPE_PDF) {
                    "pdf"
                } else {
                    "link"
                }
            )
            .with("sitename", citationResponse.page.siteName)
            .with("output_mode", currentMessageItem?.getOutputMode() ?: "")
            .track()
    }

    private fun trackEvent(eventName: String, eventMap: Map<String, Any>) {
        val tracker = Tracker(eventName)
            .with("enter_from", "chat_detail")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", currentMessageItem?.data?.id ?: "")
            .with("msh_message_type", "text")
            .with("msh_response_type", "rag")
            .with("output_mode", currentMessageItem?.getOutputMode() ?: "")

        // Event-specific fields are added after the common ones, and all of them go out in the
        // single track() call below.
        eventMap.forEach { (k, v) ->
            tracker.with(k, v)
        }
        tracker.track()
    }
}
