/*
 * Records analytics events for search-related chat UI by building one Tracker per event, filled
 * with the chat session id and enter-from value from ChatContext.Current plus the id, group id and
 * bot fields of a MessageItem. Most public methods send their event at once, but the close-detail
 * event is deferred: saveSearchCloseN2sDetailParams stores its fields in trackerParams, and
 * onIntoForeground sends and then clears them. Stay time is measured against a shared timestamp.
 * startTrackStayTime sets it, each stayTime call reports the elapsed span and moves it forward,
 * and the background and foreground hooks reset it. All of this state lives in one singleton, so
 * every caller shares the same flag, item, baseline and saved params.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

object SearchTracker {
    /**
     * Gates both stay-time reporting and the background/foreground hooks; stopTrackStayTime clears
     * it but leaves curTrackMessageItem and the baseline untouched.
     */
    var startTrackStayTime = false
    /**
     * Item that stayTime reports on when no item is passed; only startTrackStayTime sets it.
     */
    var curTrackMessageItem: MessageItem? = null
    /**
     * Baseline in milliseconds from currentTimeMillis; getStayTime measures from it and then moves
     * it to the current time.
     */
    private var lastTrackTimeMs: Long = 0
    /// 用于存储访问n2s detail的参数
    var trackerParams: Map<String, String>? = null

    /**
     * Sets the flag, the item and the baseline together, so the first stayTime after this measures
     * from the moment tracking started.
     */
    fun startTrackStayTime(item: MessageItem) {
        startTrackStayTime = true
        curTrackMessageItem = item
        updateTrackStayTime()
    }

    fun updateTrackStayTime() {
        lastTrackTimeMs = currentTimeMillis()
    }

    /**
     * Reading the stay time also consumes it: with a baseline of 1000 and a clock of 4000 it
     * returns 3000 and sets the baseline to 4000, so a second call right after returns about 0.
     */
    private fun getStayTime(): Long {
        val duration = currentTimeMillis() - lastTrackTimeMs
        updateTrackStayTime()
        return duration
    }

    fun stopTrackStayTime() {
        startTrackStayTime = false
    }

    /**
     * Each event method starts from tracker(), which already sets enter_from and
     * msh_conversation_id. It then sets them again using the caller's enterFrom, or ChatContext's
     * value if that is empty, and adds the message and bot fields.
     */
    fun searchtoolBubbleShow(item: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCHTOOL_BUBBLE_SHOW).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .track()
    }

    fun searchtoolBubbleClick(item: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCHTOOL_BUBBLE_CLICK).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .track()
    }

    /**
     * The picture and sidebar events also carry the fixed sidebar_type value n2s_search.
     */
    fun searchShowMorePic(item: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCH_SHOW_MORE_PIC).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .with("sidebar_type", "n2s_search")
            .track()
    }

    fun searchEnterPicDetail(item: MessageItem, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_ENTER_PIC_DETAIL).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .with("enter_method", enterMethod)
            .track()
    }

    fun searchSideBarOpen(item: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCH_SIDEBAR_OPEN).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .with("sidebar_type", "n2s_search")
            .track()
    }

    fun searchSideBarClose(item: MessageItem, enterFrom: String = "") {
        tracker(EventName.SEARCH_SIDEBAR_CLOSE).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .with("sidebar_type", "n2s_search")
            .track()
    }

    /**
     * rank goes into the event unchanged as an Int, alongside the caller's enterMethod.
     */
    fun searchN2sSearchShow(item: MessageItem, rank: Int, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_N2S_SEARCH_SHOW).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .with("rank", rank)
            .with("enter_method", enterMethod)
            .track()
    }

    fun searchN2sSearchClick(item: MessageItem, rank: Int, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_N2S_SEARCH_CLICK).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .with("rank", rank)
            .with("enter_method", enterMethod)
            .track()
    }

    fun searchOpenN2sDetail(item: MessageItem, enterMethod: String, enterFrom: String = "") {
        tracker(EventName.SEARCH_OPEN_N2S_DETAIL).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", item.id)
            .with("msh_message_group_id", item.groupId)
            .with("msh_bot_id", item.kimiPlusInfo.id)
            .with("msh_bot_name", item.kimiPlusInfo.name)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * Copies only the keys present in params, so a saved map lacking a key simply omits that
     * field; the keys match those saveSearchCloseN2sDetailParams writes.
     */
    fun searchCloseN2sDetail(params: Map<String, String>) {
        val tracker = tracker(EventName.SEARCH_CLOSE_N2S_DETAIL)
        tracker.with("enter_from", params)
        tracker.with("msh_conversation_id", params)
        tracker.with("msh_message_id", params)
        tracker.with("msh_message_group_id", params)
        tracker.with("msh_bot_id", params)
        tracker.with("msh_bot_name", params)
        tracker.with("enter_method", params)
        tracker.track()
    }

    /**
     * Builds the fields for a later close-detail event instead of sending one now; any earlier
     * saved map that has not been sent yet is replaced.
     */
    fun saveSearchCloseN2sDetailParams(item: MessageItem, enterMethod: String, enterFrom: String = "") {
        val params = mutableMapOf<String, String>()
        // The map is published before it is filled, but trackerParams refers to this same object,
        // so the puts below still end up in the saved params.
        trackerParams = params
        put("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) }, params)
        put("msh_conversation_id", ChatContext.Current.chatSessionId, params)
        put("msh_message_id", item.id, params)
        put("msh_message_group_id", item.groupId, params)
        put("msh_bot_id", item.kimiPlusInfo.id, params)
        put("msh_bot_name", item.kimiPlusInfo.name, params)
        put("enter_method", enterMethod, params)
    }

    // Adds the saved value for the key only when it is present
    private fun Tracker.with(key: String, params: Map<String, String>) {
        params[key]?.let { with(key, it) }
    }

    private fun put(key: String, value: String, params: MutableMap<String, String>) {
        params[key] = value
    }

    /**
     * The default item is read from curTrackMessageItem at each call, not fixed when the object is
     * created.
     */
    fun stayTime(item: MessageItem? = curTrackMessageItem, enterFrom: String = "") {
        // getStayTime runs before the checks, so the baseline moves forward even when nothing is
        // sent, for example when tracking is off or item is null.
        val duration = getStayTime()
        // A duration of 0, as from two calls within the same millisecond, sends no event.
        if (startTrackStayTime && duration > 0 && item != null) {
            tracker(EventName.STAY_TIME).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
                .with("msh_message_id", item.id)
                .with("msh_message_group_id", item.groupId)
                .with("msh_bot_id", item.kimiPlusInfo.id)
                .with("msh_bot_name", item.kimiPlusInfo.name)
                .with("duration", duration)
                .with("sidebar_type", "n2s_search")
                .track()
        }
    }

    /**
     * Reports the span up to leaving the app and resets the baseline. onIntoForeground resets it
     * again on return, so time spent in the background is never reported.
     */
    fun onIntoBackground() {
        if (startTrackStayTime) {
            stayTime()
            updateTrackStayTime()
        }
    }

    fun onIntoForeground() {
        if (startTrackStayTime) {
            updateTrackStayTime()
        }
        
        // The deferred close-detail event is sent on the next return to the foreground whether or
        // not stay time is being tracked, and it is cleared so it goes out only once.
        trackerParams?.let {
            searchCloseN2sDetail(it)
            trackerParams = null
        }
    }

    /**
     * Every caller in this object passes only eventName, so the enter_from set here always comes
     * from ChatContext's currentEnterFrom(false).
     */
    private fun tracker(eventName: String, enterFrom: String = "") =
        Tracker(eventName).with("enter_from", enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)

    /**
     * Event name strings passed to Tracker; STAY_TIME is the only one without the msh_ prefix.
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
    }
}
