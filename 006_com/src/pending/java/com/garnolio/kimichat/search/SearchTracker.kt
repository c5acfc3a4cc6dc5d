/*
 * Sends analytics events for search result images, the search sidebar and its detail view, plus a
 * stay-time event. Each event is a Tracker carrying the entry source, the conversation id and
 * fields of the message it concerns. Every event starts from tracker(); the public methods then
 * add the message fields and any event-specific values, and call track(). The close-detail event
 * can be deferred: saveSearchCloseN2sDetailParams stores its values in trackerParams, and
 * onIntoForeground sends them once and then clears them. A stay-time clock is shared by
 * startTrackStayTime, the background and foreground hooks and stayTime, so time spent in the
 * background is left out of reported durations.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.track.Tracker

/**
 * This is a singleton, so the pending params and the stay-time clock below are shared by every
 * caller in the process.
 */
object SearchTracker {

    /**
     * Every event in this object starts here. It names the event, sets the entry source and sets
     * the current conversation id. The entry source falls back to the chat context's value when
     * enterFrom is empty. Callers here pass only the event name, so that fallback always applies
     * at this step.
     */
    private fun tracker(
        eventName: String,
        enterFrom: String = "",
    ): Tracker {
        return Tracker(key = eventName)
            .with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            .with(
                eventKey = Tracker.CommonParams.ConversationId.value,
                value = ChatContext.Current.chatSessionId,
            )
    }

    /**
     * These are the event names passed to tracker(). STAY_TIME lacks the prefix the other names
     * share.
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
        const val STAY_TIME = "stay_time"
    }

    /**
     * Reports that more images were shown for a message. The message id, group id and the
     * kimiPlusInfo id and name identify what was viewed, and sidebar_type is fixed to n2s_search.
     */
    fun searchShowMorePic(
        curMessageItem: MessageItem,
        enterFrom: String = "",
    ) {
        tracker(EventName.SEARCH_SHOW_MORE_PIC).with(
            eventKey = Tracker.CommonParams.EnterFrom.value,
            value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
        ).with(
            eventKey = Tracker.CommonParams.ConversationId.value,
            value = ChatContext.Current.chatSessionId,
        ).with(
            eventKey = Tracker.CommonParams.MessageId.value,
            value = curMessageItem.id,
        ).with(
            eventKey = Tracker.CommonParams.GroupID.value,
            value = curMessageItem.groupId,
        ).with(
            eventKey = Tracker.CommonParams.KimiPlusID.value,
            value = curMessageItem.kimiPlusInfo.id,
        ).with(
            eventKey = Tracker.CommonParams.KimiPlusName.value,
            value = curMessageItem.kimiPlusInfo.name,
        ).with(
            "sidebar_type", "n2s_search"
        ).track()
    }

    /**
     * Carries the same message fields as searchShowMorePic, but adds the caller's enterMethod
     * string and sends no sidebar_type.
     */
    fun searchEnterPicDetail(
        curMessageItem: MessageItem,
        enterMethod: String,
        enterFrom: String = "",
    ) {
        tracker(EventName.SEARCH_ENTER_PIC_DETAIL)
            .with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            .with(
                eventKey = Tracker.CommonParams.ConversationId.value,
                value = ChatContext.Current.chatSessionId,
            )
            .with(
                eventKey = Tracker.CommonParams.MessageId.value,
                value = curMessageItem.id,
            )
            .with(
                eventKey = Tracker.CommonParams.GroupID.value,
                value = curMessageItem.groupId,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                value = curMessageItem.kimiPlusInfo.id,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                value = curMessageItem.kimiPlusInfo.name,
            )
            .with(
                eventKey = Tracker.CommonParams.EnterMethod.value,
                value = enterMethod,
            )
            .track()
    }

    /**
     * Open and close send the same fields, including the fixed sidebar_type, so the two events
     * differ only in name.
     */
    fun searchSideBarOpen(
        curMessageItem: MessageItem,
        enterFrom: String = "",
    ) {
        tracker(EventName.SEARCH_SIDEBAR_OPEN)
            .with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            .with(
                eventKey = Tracker.CommonParams.ConversationId.value,
                value = ChatContext.Current.chatSessionId,
            )
            .with(
                eventKey = Tracker.CommonParams.MessageId.value,
                value = curMessageItem.id,
            )
            .with(
                eventKey = Tracker.CommonParams.GroupID.value,
                value = curMessageItem.groupId,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                value = curMessageItem.kimiPlusInfo.id,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                value = curMessageItem.kimiPlusInfo.name,
            )
            .with(
                "sidebar_type", "n2s_search"
            )
            .track()
    }

    /**
     * Mirrors searchSideBarOpen field for field, and only the event name differs.
     */
    fun searchSideBarClose(
        curMessageItem: MessageItem,
        enterFrom: String = "",
    ) {
        tracker(EventName.SEARCH_SIDEBAR_CLOSE)
            .with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            .with(
                eventKey = Tracker.CommonParams.ConversationId.value,
                value = ChatContext.Current.chatSessionId,
            )
            .with(
                eventKey = Tracker.CommonParams.MessageId.value,
                value = curMessageItem.id,
            )
            .with(
                eventKey = Tracker.CommonParams.GroupID.value,
                value = curMessageItem.groupId,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                value = curMessageItem.kimiPlusInfo.id,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                value = curMessageItem.kimiPlusInfo.name,
            )
            .with(
                "sidebar_type", "n2s_search"
            )
            .track()
    }

    /**
     * rank is passed as an Int, not converted to a string, and is sent next to the entry method.
     * The show and click events build identical payloads apart from their names.
     */
    fun searchN2sSearchShow(
        curMessageItem: MessageItem,
        rank: Int,
        enterMethod: String,
        enterFrom: String = "",
    ) {
        tracker(EventName.SEARCH_N2S_SEARCH_SHOW)
            .with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            .with(
                eventKey = Tracker.CommonParams.ConversationId.value,
                value = ChatContext.Current.chatSessionId,
            )
            .with(
                eventKey = Tracker.CommonParams.MessageId.value,
                value = curMessageItem.id,
            )
            .with(
                eventKey = Tracker.CommonParams.GroupID.value,
                value = curMessageItem.groupId,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                value = curMessageItem.kimiPlusInfo.id,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                value = curMessageItem.kimiPlusInfo.name,
            )
            .with(
                "rank", rank
            )
            .with(
                eventKey = Tracker.CommonParams.EnterMethod.value,
                value = enterMethod,
            )
            .track()
    }

    /**
     * Has the same fields as searchN2sSearchShow, so a show and a click for one result share the
     * same message id and rank.
     */
    fun searchN2sSearchClick(
        curMessageItem: MessageItem,
        rank: Int,
        enterMethod: String,
        enterFrom: String = "",
    ) {
        tracker(EventName.SEARCH_N2S_SEARCH_CLICK)
            .with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            .with(
                eventKey = Tracker.CommonParams.ConversationId.value,
                value = ChatContext.Current.chatSessionId,
            )
            .with(
                eventKey = Tracker.CommonParams.MessageId.value,
                value = curMessageItem.id,
            )
            .with(
                eventKey = Tracker.CommonParams.GroupID.value,
                value = curMessageItem.groupId,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                value = curMessageItem.kimiPlusInfo.id,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                value = curMessageItem.kimiPlusInfo.name,
            )
            .with(
                "rank", rank
            )
            .with(
                eventKey = Tracker.CommonParams.EnterMethod.value,
                value = enterMethod,
            )
            .track()
    }

    /**
     * Sent immediately when the detail view opens. Its close counterpart can instead be stored
     * through saveSearchCloseN2sDetailParams and sent later.
     */
    fun searchOpenN2sDetail(
        curMessageItem: MessageItem,
        enterMethod: String,
        enterFrom: String = "",
    ) {
        tracker(EventName.SEARCH_OPEN_N2S_DETAIL)
            .with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            .with(
                eventKey = Tracker.CommonParams.ConversationId.value,
                value = ChatContext.Current.chatSessionId,
            )
            .with(
                eventKey = Tracker.CommonParams.MessageId.value,
                value = curMessageItem.id,
            )
            .with(
                eventKey = Tracker.CommonParams.GroupID.value,
                value = curMessageItem.groupId,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                value = curMessageItem.kimiPlusInfo.id,
            )
            .with(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                value = curMessageItem.kimiPlusInfo.name,
            )
            .with(
                eventKey = Tracker.CommonParams.EnterMethod.value,
                value = enterMethod,
            )
            .track()
    }

    /**
     * Rebuilds the close event from a saved map instead of a MessageItem, so it can be sent after
     * that message is no longer at hand. Each of the seven keys is copied only if the map has it,
     * and absent keys are left off rather than sent empty.
     */
    fun searchCloseN2sDetail(trackerParams: Map<String, String>) {
        tracker(EventName.SEARCH_CLOSE_N2S_DETAIL).apply {
            // Inside apply, these three-argument calls resolve to the private helper below, not to
            // the standard library's with, which takes two arguments.
            with(this, Tracker.CommonParams.EnterFrom.value, trackerParams)
            with(this, Tracker.CommonParams.ConversationId.value, trackerParams)
            with(this, Tracker.CommonParams.MessageId.value, trackerParams)
            with(this, Tracker.CommonParams.GroupID.value, trackerParams)
            with(this, Tracker.CommonParams.KimiPlusID.value, trackerParams)
            with(this, Tracker.CommonParams.KimiPlusName.value, trackerParams)
            with(this, Tracker.CommonParams.EnterMethod.value, trackerParams)
        }.track()
    }

    // Copies the value stored under eventKey onto the tracker, skipping missing keys.
    private fun with(tracker: Tracker, eventKey: String, params: Map<String, String>) {
        // A null lookup means the key was never saved. An empty string stored under the key is
        // still copied.
        params[eventKey]?.let {
            tracker.with(eventKey, it)
        }
    }

    /**
     * The calls below use the named arguments eventKey and v. MutableMap's own put does not
     * declare those names, so the calls bind to this extension.
     */
    private fun MutableMap<String, String>.put(eventKey: String, v: String) {
        this[eventKey] = v
    }

    /**
     * Snapshots the close-detail fields now, while the chat context and the message are current.
     * It replaces any earlier map that was not yet sent, and nothing is tracked here.
     */
    fun saveSearchCloseN2sDetailParams(
        curMessageItem: MessageItem,
        enterMethod: String,
        enterFrom: String = "",
    ) {
        trackerParams = mutableMapOf<String, String>().apply {
            // The entry source is resolved at save time, so a later change in the chat context
            // does not alter the stored value.
            put(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                v = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) },
            )
            put(
                eventKey = Tracker.CommonParams.ConversationId.value,
                v = ChatContext.Current.chatSessionId,
            )
            put(
                eventKey = Tracker.CommonParams.MessageId.value,
                v = curMessageItem.id,
            )
            put(
                eventKey = Tracker.CommonParams.GroupID.value,
                v = curMessageItem.groupId,
            )
            put(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                v = curMessageItem.kimiPlusInfo.id,
            )
            put(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                v = curMessageItem.kimiPlusInfo.name,
            )
            put(
                eventKey = Tracker.CommonParams.EnterMethod.value,
                v = enterMethod,
            )
        }
    }

    // Params for a pending close-detail event, reported when the app returns to the foreground.
    var trackerParams: Map<String, String>? = null

    /**
     * True between startTrackStayTime and stopTrackStayTime. It gates both stay-time reporting and
     * the clock reset on foreground.
     */
    var startTrackStayTime: Boolean = false
    /**
     * This is the message stayTime reports on by default. stopTrackStayTime does not clear it, so
     * it remains until the next start.
     */
    var curTrackMessageItem: MessageItem? = null
    /**
     * Reference time for the next duration. It starts at zero, but stayTime only sends while the
     * flag is set, and setting the flag always resets this clock first.
     */
    private var lastTrackTimeMs: Long = 0L

    fun startTrackStayTime(messageItem: MessageItem) {
        this.startTrackStayTime = true
        curTrackMessageItem = messageItem
        // Resetting here makes the first duration count from this call rather than from some
        // earlier update.
        updateTrackStayTime()
    }

    /**
     * Moves the reference point to now, which discards any time before this call from the next
     * duration.
     */
    fun updateTrackStayTime() {
        lastTrackTimeMs = currentTimeMillis()
    }

    // Returns the time since the last update and resets the reference point.
    private fun getStayTime(): Long {
        val time = currentTimeMillis()
        val stayTime = time - lastTrackTimeMs
        // Resetting on every read means consecutive reads never count the same interval twice.
        updateTrackStayTime()
        return stayTime
    }

    /**
     * Only clears the flag; the message and the clock stay. Later stayTime calls still reset the
     * clock but send nothing.
     */
    fun stopTrackStayTime() {
        this.startTrackStayTime = false
    }

    fun onIntoBackground() {
        if (startTrackStayTime) {
            // Sends the time spent in the foreground since the last reset as one stay_time event
            // before the app leaves.
            stayTime()
            updateTrackStayTime()
        }
    }

    fun onIntoForeground() {
        if (startTrackStayTime) {
            // Resetting on return drops the time spent in the background. Example: tracking starts
            // at 10000 and the app backgrounds at 25000, sending 15000. It returns at 40000 and is
            // read at 46000, sending 6000, so the 15000 away is not counted.
            updateTrackStayTime()
        }
        // A deferred close-detail event is sent on any return to the foreground, whether or not
        // stay time is being tracked.
        trackerParams?.let { trackerParams ->
            searchCloseN2sDetail(trackerParams)
            // Clearing after sending means each saved map is reported once. The qualified name is
            // needed to reach the property because the lambda parameter shadows it.
            this@SearchTracker.trackerParams = null
        }
    }

    /**
     * curMessageItem defaults to the tracked message, which is read at each call.
     */
    fun stayTime(
        curMessageItem: MessageItem? = curTrackMessageItem,
        enterFrom: String = "",
    ) {
        // Read before the checks, so the clock resets even when nothing is sent.
        val staryTime = getStayTime()
        // Skipped when tracking is off, when no time has passed since the last reset, or when
        // there is no message. The duration is in the units returned by currentTimeMillis.
        if (startTrackStayTime && staryTime > 0 && curMessageItem != null) {
            // Adds no ConversationId of its own and carries only the one tracker() sets. duration
            // is sent as a Long.
            tracker(EventName.STAY_TIME).with(
                eventKey = Tracker.CommonParams.EnterFrom.value,
                value = enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) }
            ).with(
                eventKey = Tracker.CommonParams.MessageId.value,
                value = curMessageItem.id,
            ).with(
                eventKey = Tracker.CommonParams.GroupID.value,
                value = curMessageItem.groupId,
            ).with(
                eventKey = Tracker.CommonParams.KimiPlusID.value,
                value = curMessageItem.kimiPlusInfo.id,
            ).with(
                eventKey = Tracker.CommonParams.KimiPlusName.value,
                value = curMessageItem.kimiPlusInfo.name,
            ).with(
                "duration", staryTime
            ).with(
                "sidebar_type", "n2s_search"
            ).track()
        }
    }
}
