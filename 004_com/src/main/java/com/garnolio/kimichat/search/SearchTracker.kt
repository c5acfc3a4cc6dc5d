/*
 * Sends analytics events for the search features of a chat message: tool bubble, pictures,
 * sidebar, search results, references and the search detail page. Each reporting method starts
 * from the shared tracker builder, adds the current conversation, the message and its bot, then
 * sends. The singleton also measures stay time: startTrackStayTime sets a baseline, each report
 * sends the time since that baseline and moves it forward, and background and foreground callbacks
 * keep time spent outside the app out of the count. Close-detail parameters can be saved early and
 * are sent once on the next return to the foreground.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

object SearchTracker {
    /**
     * Event names sent to Tracker; each reporting method below uses exactly one of them.
     */
    object EventName {
        const val SEARCH_SHOW_MORE_PIC = "msh_show_more_pic"
        const val SEARCH_ENTER_PIC_DETAIL = "msh_enter_pic_detail"
        const val SEARCH_SIDEBAR_OPEN = "msh_sidebar_open"
        const val SEARCH_SIDEBAR_CLOSE = "msh_sidebar_close"
        const val SEARCH_N2S_SEARCH_SHOW = "msh_n2s_search_show"
        const val SEARCH_N2S_SEARCH_CLICK = "msh_n2s_search_click"

        const val SEARCH_OPEN_N2S_DETAIL = "msh_open_n2s_detail"
        const val SEARCH_CLOSE_N2S_DETAIL = "msh_close_n2s_detail"

        const val SEARCHTOOL_BUBBLE_SHOW = "msh_searchtool_bubble_show"
        const val SEARCHTOOL_BUBBLE_CLICK = "msh_searchtool_bubble_click"

        const val STAY_TIME = "stay_time"

        const val REFERENCE_BUBBLE_CLICK = "msh_reference_bubble_click"
        const val SIDEBAR_REFERENCE_CLICK = "msh_sidebar_reference_click"
    }

    /**
     * Gate for stay-time reports; stayTime and the background and foreground callbacks do nothing
     * with the timer while this is false.
     */
    var startTrackStayTime = false
    /**
     * Message that stayTime reports against when no message is passed; it stays set after
     * stopTrackStayTime.
     */
    var curTrackMessageItem: MessageItem? = null
    /**
     * Baseline in milliseconds for the next stay-time measurement, moved forward by every
     * updateTrackStayTime call.
     */
    private var lastTrackTimeMs: Long = 0
    /**
     * Pending close-detail parameters; onIntoForeground sends them and then sets this back to
     * null.
     */
    var trackerParams: Map<String, String>? = null

    /**
     * Sets the flag, the message and a fresh baseline together, so the first report measures from
     * this call.
     */
    fun startTrackStayTime(messageItem: MessageItem) {
        startTrackStayTime = true
        curTrackMessageItem = messageItem
        updateTrackStayTime()
    }

    fun updateTrackStayTime() {
        lastTrackTimeMs = currentTimeMillis()
    }

    /**
     * Returns the time elapsed since the baseline and resets the baseline to now, so each call
     * measures only its own interval. For example, a baseline of 1000 and a now of 4500 return
     * 3500 and leave the baseline at 4500.
     */
    private fun getStayTime(): Long {
        val nowTime = currentTimeMillis()
        val stayTime = nowTime - lastTrackTimeMs
        updateTrackStayTime()
        return stayTime
    }

    /**
     * Clears only the flag; the message and the baseline are left as they are.
     */
    fun stopTrackStayTime() {
        startTrackStayTime = false
    }

    /**
     * Like the other methods here, an empty enterFrom falls back to ChatContext's current enter
     * source.
     */
    fun searchtoolBubbleShow(messageItem: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCHTOOL_BUBBLE_SHOW)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .track()
    }

    fun searchtoolBubbleClick(messageItem: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCHTOOL_BUBBLE_CLICK)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .track()
    }

    fun searchShowMorePic(messageItem: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCH_SHOW_MORE_PIC)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("sidebar_type", "n2s_search")
            .track()
    }

    fun searchEnterPicDetail(messageItem: MessageItem, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_ENTER_PIC_DETAIL)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("enter_method", enterMethod)
            .track()
    }

    fun searchSideBarOpen(messageItem: MessageItem, enterFrom: String = "", sidebarType: String = "n2s_search") {
        tracker(EventName.SEARCH_SIDEBAR_OPEN)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("sidebar_type", sidebarType)
            .track()
    }

    fun searchSideBarClose(messageItem: MessageItem, enterFrom: String = "", sidebarType: String = "n2s_search") {
        tracker(EventName.SEARCH_SIDEBAR_CLOSE)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("sidebar_type", sidebarType)
            .track()
    }

    fun searchN2sSearchShow(messageItem: MessageItem, rank: Int, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_N2S_SEARCH_SHOW)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("rank", rank)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * content_type is "pdf" only for a PDF file type; every other file type is reported as "link".
     */
    fun searchN2sSearchClick(messageItem: MessageItem, searchResultBase: SearchResultBase, rank: Int, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_N2S_SEARCH_CLICK)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("content_type", if (searchResultBase.fileType == SearchFileType.SEARCH_FILE_TYPE_PDF) "pdf" else "link")
            .with("sitename", searchResultBase.siteName)
            .with("rank", rank)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * Adds no explicit enter_from, so only the value set by the shared builder is sent.
     */
    fun sidebarReferenceClick(messageItem: MessageItem, rank: Int) {
        tracker(EventName.SIDEBAR_REFERENCE_CLICK)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("rank", rank)
            .track()
    }

    fun referenceBubbleClick(messageItem: MessageItem) {
        tracker(EventName.REFERENCE_BUBBLE_CLICK)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .track()
    }

    fun searchOpenN2sDetail(messageItem: MessageItem, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_OPEN_N2S_DETAIL)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * Copies only the keys that params actually holds; the map filled by
     * saveSearchCloseN2sDetailParams has no msh_message_group_id, so that key is skipped there.
     */
    fun searchCloseN2sDetail(params: Map<String, String>) {
        val tracker = tracker(EventName.SEARCH_CLOSE_N2S_DETAIL)
        with(tracker, "enter_from", params)
        with(tracker, "msh_conversation_id", params)
        with(tracker, "msh_message_id", params)
        with(tracker, "msh_message_group_id", params)
        with(tracker, "msh_bot_id", params)
        with(tracker, "msh_bot_name", params)
        with(tracker, "enter_method", params)
        tracker.track()
    }

    // The saved params are reported by onIntoForeground.
    fun saveSearchCloseN2sDetailParams(messageItem: MessageItem, enterMethod: String, enterFrom: String = "") {
        val params = mutableMapOf<String, String>()
        trackerParams = params
        put("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) }, params)
        put("msh_conversation_id", ChatContext.Current.chat.id, params)
        put("msh_message_id", messageItem.data.id, params)
        put("msh_bot_id", messageItem.data.kimiPlus.id, params)
        put("msh_bot_name", messageItem.data.kimiPlus.name, params)
        put("enter_method", enterMethod, params)
    }

    /**
     * Adds the value only when the key is present, so a missing key is left out of the event
     * rather than sent empty.
     */
    private fun with(tracker: Tracker, key: String, params: Map<String, String>) {
        params[key]?.let { tracker.with(key, it) }
    }

    private fun put(key: String, value: String, params: MutableMap<String, String>) {
        params[key] = value
    }

    /**
     * The default messageItem is read when the call is made, so it follows the latest
     * startTrackStayTime. Reports nothing without a message.
     */
    fun stayTime(messageItem: MessageItem? = curTrackMessageItem, enterFrom: String = "") {
        // Runs before the checks, so the baseline is reset even when nothing is sent.
        val stayTime = getStayTime()
        // Skips the event when tracking is stopped, when no time has passed, or when there is no
        // message to report on.
        if (!startTrackStayTime || stayTime <= 0 || messageItem == null) {
            return
        }

        tracker(EventName.STAY_TIME)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_message_id", messageItem.data.id)
            .with("msh_bot_id", messageItem.data.kimiPlus.id)
            .with("msh_bot_name", messageItem.data.kimiPlus.name)
            .with("duration", stayTime)
            .with("sidebar_type", "n2s_search")
            .track()
    }

    /**
     * Reports the stay time up to now and resets the baseline.
     */
    fun onIntoBackground() {
        if (startTrackStayTime) {
            stayTime()
            updateTrackStayTime()
        }
    }

    /**
     * Moving the baseline to now leaves the time spent in the background out of the next stay-time
     * report.
     */
    fun onIntoForeground() {
        if (startTrackStayTime) {
            updateTrackStayTime()
        }

        // The pending map is cleared after sending, so a later foreground does not report it
        // again.
        trackerParams?.let {
            searchCloseN2sDetail(it)
            trackerParams = null
        }
    }

    /**
     * Base builder shared by every event: it sets the enter source and the current conversation
     * id. Here enterFrom is always left at its default, so enter_from falls back to ChatContext's
     * current value.
     */
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        return Tracker(eventName)
            .with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chat.id)
    }
}
