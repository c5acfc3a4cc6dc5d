/*
 * Reports community analytics events for discovery feed message prompts, the discovery tab's style
 * and clicks, and actions on the message detail page. Each public method makes exactly one
 * CommunityTracker.trackCommon call with an EventName constant, a CommunityPage name, an action
 * string, optional object and action arguments, and a freshly built empty Feed. Object arguments
 * are passed as KimiJsonObject instances, while action arguments are serialized with toString()
 * first. The only shared state is startTime, which messageDetailPageView sets and
 * messageDetailPageLeave reads, so a view call must come before a leave call for any duration to
 * be reported.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject

object CommunityNotificationTracker {

    /**
     * Event identifiers passed as the event argument, grouped by feature; only the public methods
     * below use them here.
     */
    object EventName {
        // 动态消息提示
        const val DISCOVERY_FEED_MESSAGE_SHOW = "discovery_feed_message_show"
        const val DISCOVERY_FEED_MESSAGE_CLICK = "discovery_feed_message_click"
        const val CHAT_DETAIL_SIDEBAR_AVATAR_CLICK = "chat_detail_sidebar_avatar_click"
        const val CHAT_DETAIL_SIDEBAR_MESSAGE_CLICK = "chat_detail_sidebar_message_click"
        // chat detail 样式曝光和点击
        const val TAB_STYLE_SHOW = "tab_style_show"
        const val DISCOVERY_TAB_CLICK = "discovery_tab_click"
        // message detail
        const val MESSAGE_DETAIL_PAGE_VIEW = "message_detail_page_view"
        const val MESSAGE_DETAIL_PAGE_LEAVE = "message_detail_page_leave"
        const val MESSAGE_DETAIL_MESSAGE_VIEW = "message_detail_message_view"
        const val MESSAGE_DETAIL_MESSAGE_CLICK = "message_detail_message_click"
        const val MESSAGE_DETAIL_AVATAR_CLICK = "message_detail_avatar_click"
        const val MESSAGE_DETAIL_FOLLOW = "message_detail_follow"
        const val MESSAGE_DETAIL_FOLLOW_CANCEL = "message_detail_follow_cancel"
        const val MESSAGE_DETAIL_COMMENT_LIKE_CLICK = "message_detail_comment_like_click"
        const val MESSAGE_DETAIL_COMMENT_LIKE_CLICK_CANCEL = "message_detail_comment_like_click_cancel"
        const val MESSAGE_DETAIL_COMMENT_COMMENT_BUTTON_CLICK = "message_detail_comment_comment_button_click"
        const val MESSAGE_DETAIL_COMMENT_COMMENT_CLICK = "message_detail_comment_comment_click"
    }

    /**
     * Sends the count under message_num in the action arguments, with object type feed_message and
     * no object arguments.
     */
    fun discoveryFeedMessageShow(messageNum: Int) {
        CommunityTracker.trackCommon(
            event = EventName.DISCOVERY_FEED_MESSAGE_SHOW,
            pageName = CommunityPage.DISCOVERY,
            action = "show",
            objectType = "feed_message",
            actionArgs = KimiJsonObject().apply {
                putInt("message_num", messageNum)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * Sends the same message_num payload as the show event but gives no objectType, so whatever
     * trackCommon uses when that argument is omitted applies.
     */
    fun discoveryFeedMessageClick(messageNum: Int) {
        CommunityTracker.trackCommon(
            event = EventName.DISCOVERY_FEED_MESSAGE_CLICK,
            pageName = CommunityPage.DISCOVERY,
            action = "click",
            actionArgs = KimiJsonObject().apply {
                putInt("message_num", messageNum)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * 发现 tab ui 样式曝光
     */
    fun discoveryTabStyleShow(
        hasDiscovery: Boolean,
        uiStyle: String
    ) {
        // Unlike discoveryTabClick, the ui_style value here comes from the caller.
        CommunityTracker.trackCommon(
            event = EventName.TAB_STYLE_SHOW,
            pageName = CommunityPage.DISCOVERY,
            action = "tab_style_show",
            actionArgs = KimiJsonObject().apply {
                // Booleans are encoded as integers: true becomes 1 and false becomes 0.
                putInt("has_discovery", if (hasDiscovery) 1 else 0)
                putString("ui_style", uiStyle)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * 发现 tab 栏目 点击 icon
     *
     * page：isDiscovery 为 true 时为 discovery，否则为 chat_detail
     *
     * [hasRedDot]: 点击 icon 是否带红点，0: 无 1: 有
     */
    fun discoveryTabClick(
        isDiscovery: Boolean,
        hasRedDot: Boolean,
    ) {
        // The page is chosen from the flag: true records discovery and false records chat_detail.
        val page = if (isDiscovery) CommunityPage.DISCOVERY else CommunityPage.CHAT_DETAIL
        CommunityTracker.trackCommon(
            event = EventName.DISCOVERY_TAB_CLICK,
            pageName = page,
            action = "click",
            objectType = "discovery_tab",
            objectArgs = KimiJsonObject().apply {
                // Red-dot state goes into the object arguments as 1 or 0, while the style goes
                // into the action arguments.
                putInt("has_red_dot", if (hasRedDot) 1 else 0)
            },
            actionArgs = KimiJsonObject().apply {
                // The style is always the literal 2.0 here, whatever style discoveryTabStyleShow
                // last reported.
                putString("ui_style", "2.0")
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * Entry timestamp in milliseconds for the message detail page. Zero means no page view has
     * been recorded since this object was created. Because the object is a singleton, one value is
     * shared by every message detail page. The leave method does not reset it.
     */
    private var startTime = 0L
    /**
     *  消息详情页进入
     */
    fun messageDetailPageView() {
        // The timestamp is stored before the event is sent, so the duration covers the time from
        // this call onward.
        startTime = currentTimeMillis()
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_PAGE_VIEW,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "page_view",
            feed = Feed()
        )
    }

    /**
     * 消息详情页离开
     */
    fun messageDetailPageLeave() {
        // If no page view has happened yet, startTime is still 0 and leaving sends no event at
        // all.
        if (startTime > 0L) {
            // For example, a view at 10,000 ms and a leave at 13,500 ms report cur_page_duration
            // as 3500. A second leave with no new view still measures from that same view.
            val duration = currentTimeMillis() - startTime
            CommunityTracker.trackCommon(
                event = EventName.MESSAGE_DETAIL_PAGE_LEAVE,
                pageName = CommunityPage.MESSAGE_DETAIL,
                action = "page_leave",
                actionArgs = KimiJsonObject().apply {
                    putLong("cur_page_duration", duration)
                }.toString(),
                feed = Feed()
            )
        }
    }

    /**
     *  消息被展示
     */
    fun messageDetailMessageView(messageId: String, messageType: String, position: Int) {
        // The position integer is passed through unchanged, together with the message id and type,
        // as object arguments.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_MESSAGE_VIEW,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "view",
            objectType = "message",
            objectArgs = KimiJsonObject().apply {
                putString("message_id", messageId)
                putString("message_type", messageType)
                putInt("position", position)
            },
            feed = Feed()
        )
    }

    /**
     *  消息被点击
     */
    fun messageDetailMessageClick(
        messageId: String,
        messageType: String,
        clickPosition: String = "current",
        momentId: String = "",
        commentId: String = "",
        position: Int,
        linkType: String = "",
        linkId: String = ""
    ) {
        // All eight object fields are always written, and the optional ones default to empty
        // strings. The click_position written to the object arguments comes from clickPosition,
        // which defaults to current.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_MESSAGE_CLICK,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "click",
            objectType = "message",
            objectArgs = KimiJsonObject().apply {
                putString("message_id", messageId)
                putString("message_type", messageType)
                putString("moment_id", momentId)
                putString("comment_id", commentId)
                putString("click_position", clickPosition)
                putInt("position", position)
                putString("link_type", linkType)
                putString("link_id", linkId)
            },
            actionArgs = KimiJsonObject().apply {
                // The click_position in the action arguments comes only from linkType. For
                // example, linkType "" gives "", and linkType "topic" gives "link", whatever
                // clickPosition holds.
                val linkClickPosition = if (linkType.isNotEmpty()) "link" else ""
                putString("click_position", linkClickPosition)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     *  点击消息头像
     */
    fun messageDetailAvatarClick(messageId: String, messageType: String) {
        // Only the message id and type are sent, with the object type avatar.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_AVATAR_CLICK,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "click",
            objectType = "avatar",
            objectArgs = KimiJsonObject().apply {
                putString("message_id", messageId)
                putString("message_type", messageType)
            },
            feed = Feed()
        )
    }

    /**
     *  消息详情中关注某个用户
     */
    fun messageDetailFollow(curUserId: String, buttonDisplay: String) {
        // Follow and unfollow send the same user payload and differ only in their event name and
        // action.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_FOLLOW,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "follow",
            objectType = "user",
            objectArgs = KimiJsonObject().apply {
                putString("cur_user_id", curUserId)
                putString("button_display", buttonDisplay)
            },
            feed = Feed()
        )
    }

    /**
     *  消息详情中取关正在关注的某个用户
     */
    fun messageDetailFollowCancel(curUserId: String, buttonDisplay: String) {
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_FOLLOW_CANCEL,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "follow_cancel",
            objectType = "user",
            objectArgs = KimiJsonObject().apply {
                putString("cur_user_id", curUserId)
                putString("button_display", buttonDisplay)
            },
            feed = Feed()
        )
    }
    /**
     *  消息详情层单评论点赞
     */
    fun messageDetailCommentLikeClick(commentId: String, targetCommentId: String = "") {
        // targetCommentId defaults to an empty string, and that value is still written into the
        // object arguments rather than being left out.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_COMMENT_LIKE_CLICK,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "follow_cancel",
            objectType = "comment_like",
            objectArgs = KimiJsonObject().apply {
                putString("comment_id", commentId)
                putString("target_comment_id", targetCommentId)
            },
            feed = Feed()
        )
    }
    /**
     *  消息详情层单评论取消点赞
     */
    fun messageDetailCommentLikeCancel(commentId: String, targetCommentId: String = "") {
        // This sends the same comment_like object payload as the like event, under its own event
        // name.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_COMMENT_LIKE_CLICK_CANCEL,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "click",
            objectType = "comment_like",
            objectArgs = KimiJsonObject().apply {
                putString("comment_id", commentId)
                putString("target_comment_id", targetCommentId)
            },
            feed = Feed()
        )
    }
    /**
     *  消息详情层单评论评论按钮点击
     */
    fun messageDetailCommentBtnClick(commentId: String, targetCommentId: String = "", curCommentId: String = "") {
        // Both optional ids default to empty strings, and all three ids are always included in the
        // object arguments.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_COMMENT_COMMENT_BUTTON_CLICK,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "click",
            objectType = "comment_comment_button",
            objectArgs = KimiJsonObject().apply {
                putString("comment_id", commentId)
                putString("target_comment_id", targetCommentId)
                putString("cur_comment_id", curCommentId)
            },
            feed = Feed()
        )
    }
    /**
     *  消息详情层单评论评论
     */
    fun messageDetailCommentCommentClick(commentId: String, targetCommentId: String = "", curCommentId: String = "", hasMentions: Int = 0) {
        // hasMentions is an integer that is passed through as-is, with a default of 0. It is not
        // converted from a boolean the way the tab methods convert their flags.
        CommunityTracker.trackCommon(
            event = EventName.MESSAGE_DETAIL_COMMENT_COMMENT_CLICK,
            pageName = CommunityPage.MESSAGE_DETAIL,
            action = "follow_cancel",
            objectType = "comment_comment",
            objectArgs = KimiJsonObject().apply {
                putString("comment_id", commentId)
                putString("target_comment_id", targetCommentId)
                putString("cur_comment_id", curCommentId)
                putInt("has_mentions", hasMentions)
            },
            feed = Feed()
        )
    }
}
