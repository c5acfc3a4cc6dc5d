/*
 * Reports analytics events for the follow detail page through CommunityTracker.trackCommon. Each
 * call builds a JSON string holding feed_state and author_user_id and passes an empty Feed. A page
 * view stores a start time in a map shared by all callers of this object. A page leave removes
 * that entry and reports the elapsed time, so a view must come before a leave for the same author
 * and feed state. Click events also send cur_user_id, and follow events send a button label, as
 * extra properties.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject

/**
 * 社区关注上报
 */
object CommunityFollowTracker {
    /**
     * Keys have the form "<authorUserId>_<feedState>". An entry lasts from a page view until the
     * matching leave, and a repeated view for the same key overwrites the earlier start time.
     */
    private val startTimeMap = mutableMapOf<String, Long>()

    object State {
        const val FOLLOW = "follow"
        const val FOLLOWEE = "followee"
    }

    @Suppress("ConstPropertyName")
    object EventName {
        const val FOLLOW_DETAIL_PAGE_VIEW = "follow_detail_page_view"
        const val FOLLOW_DETAIL_LEAVE = "follow_detail_page_leave"
        const val FOLLOW_DETAIL_AVATAR_CLICK = "follow_detail_avatar_click"
        const val FOLLOW_DETAIL_FOLLOW = "follow_detail_follow"
        const val FOLLOW_DETAIL_FOLLOW_CANCEL = "follow_detail_follow_cancel"
    }

    fun followDetailPageView(feedState: String = "moment", authorUserId: String) {
        // For example, author "42" with the default feed state stores its start time under
        // "42_moment".
        startTimeMap["${authorUserId}_${feedState}"] = currentTimeMillis()
        CommunityTracker.trackCommon(
            eventName = EventName.FOLLOW_DETAIL_PAGE_VIEW,
            pageName = "follow_detail",
            clickEvent = "page_view",
            trackJson = KimiJsonObject().apply {
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = Feed()
        )
    }

    fun followDetailPageLeave(feedState: String = "moment", authorUserId: String) {
        val key = "${authorUserId}_${feedState}"
        // Removing the entry makes each view produce at most one leave event. A leave with no
        // stored start falls back to 0 and reports nothing.
        val startTime = startTimeMap.remove(key) ?: 0
        if (startTime > 0) {
            // For example, a start of 1000 and a current time of 4500 give 3500, passed as
            // staytimeS in the same unit as currentTimeMillis.
            val staytimeS = (currentTimeMillis() - startTime)
            CommunityTracker.trackCommon(
                eventName = EventName.FOLLOW_DETAIL_LEAVE,
                pageName = "follow_detail",
                clickEvent = "page_leave",
                trackJson = KimiJsonObject().apply {
                    putString("feed_state", feedState)
                    putString("author_user_id", authorUserId)
                }.toString(),
                staytimeS = staytimeS,
                feed = Feed()
            )
        }
    }

    /**
     * Reports a click on the avatar. Unlike the page events, it adds the viewer's id in
     * extraProperties rather than in trackJson.
     */
    fun followDetailPageAvatarClick(
        feedState: String = "moment", authorUserId: String, curUserId: String,
    ) {
        CommunityTracker.trackCommon(
            eventName = EventName.FOLLOW_DETAIL_AVATAR_CLICK,
            pageName = "follow_detail",
            clickEvent = "click",
            elementName = "avatar",
            trackJson = KimiJsonObject().apply {
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            extraProperties = KimiJsonObject().apply {
                putString("cur_user_id", curUserId)
            },
            feed = Feed()
        )
    }

    /**
     * buttonName defaults to the label shown before following. The cancel method below defaults to
     * the label shown once the user already follows.
     */
    fun followDetailPageFollowClick(
        feedState: String = "moment",
        authorUserId: String,
        curUserId: String,
        buttonName: String = "关注"
    ) {
        CommunityTracker.trackCommon(
            eventName = EventName.FOLLOW_DETAIL_FOLLOW,
            pageName = "follow_detail",
            clickEvent = "follow",
            elementName = "user",
            trackJson = KimiJsonObject().apply {
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            extraProperties = KimiJsonObject().apply {
                putString("button_name", buttonName)
                putString("cur_user_id", curUserId)
            },
            feed = Feed()
        )
    }

    /**
     * Uses the same fields as the follow click and differs only in event name, click event and
     * default button label.
     */
    fun followDetailPageFollowCancelClick(
        feedState: String = "moment",
        authorUserId: String,
        curUserId: String,
        buttonName: String = "已关注"
    ) {
        CommunityTracker.trackCommon(
            eventName = EventName.FOLLOW_DETAIL_FOLLOW_CANCEL,
            pageName = "follow_detail",
            clickEvent = "follow_cancel",
            elementName = "user",
            trackJson = KimiJsonObject().apply {
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            extraProperties = KimiJsonObject().apply {
                putString("button_name", buttonName)
                putString("cur_user_id", curUserId)
            },
            feed = Feed()
        )
    }

}
