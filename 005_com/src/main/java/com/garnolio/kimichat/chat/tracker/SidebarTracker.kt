/*
 * Reports clicks in the sidebar and on the chat history page, each with a fixed enter_from. Avatar
 * and message clicks first call CommunityTracker.generateChainString with "slideBar", an empty
 * KimiJsonObject and a target label, then send their own event. The message click also adds page,
 * action and object type fields, plus the current unread count packed into a JSON string.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.track.Tracker

object SidebarTracker {

    object EventName {
        const val SIDEBAR_AVATAR_CLICK = "chat_detail_sidebar_avatar_click"
        const val SIDEBAR_MESSAGE_CLICK = "chat_detail_sidebar_message_click"
        const val SIDEBAR_SEARCH_CLICK = "search_history_chat_enter_click"

        const val HISTORY_ITEM_CLICK = "list_chat_history_page_click"
        const val HISTORY_TAG_CLICK = "history_tag_search_history_page_click"
    }

    fun sidebarProfileClick() {
        // This runs before the Tracker event is sent, and its return value is discarded.
        CommunityTracker.generateChainString("slideBar", KimiJsonObject(), "avatar")
        Tracker(EventName.SIDEBAR_AVATAR_CLICK)
            .with("enter_from", "sidebar")
            .track()
    }

    fun sidebarMessageClick() {
        CommunityTracker.generateChainString("slideBar", KimiJsonObject(), "message")
        Tracker(EventName.SIDEBAR_MESSAGE_CLICK)
            .with("enter_from", "sidebar")
            .with("page", "chat_detail")
            .with("action", "click")
            .with("object_type", "sidebar_message")
            .with(
                "object_args",
                KimiJsonObject().apply {
                    // The count is read from NotificationDataCenter at click time. For example, 3
                    // unread gives an object_args object whose message_num is 3, sent as its
                    // string form.
                    putInt("message_num", NotificationDataCenter.unReadStat.unreadCount)
                }.toString()
            )
            .track()
    }

    /**
     * Search and history events skip the chain string call and send only enter_from.
     */
    fun sidebarSearchClick() {
        Tracker(EventName.SIDEBAR_SEARCH_CLICK)
            .with("enter_from", "sidebar")
            .track()
    }

    fun historyItemClick() {
        Tracker(EventName.HISTORY_ITEM_CLICK)
            .with("enter_from", "chat_history_page")
            .track()
    }

    fun historyTagClick() {
        Tracker(EventName.HISTORY_TAG_CLICK)
            .with("enter_from", "chat_history_page")
            .track()
    }
}
