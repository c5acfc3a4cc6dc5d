/*
 * Sends analytics events for the follow detail page: page view and leave, avatar clicks, and
 * follow and unfollow clicks. Each goes through CommunityTracker.trackCommon with FOLLOW_DETAIL as
 * the page and an empty Feed. Time on the page is measured by pairing followDetailPageView with
 * followDetailPageLeave through startTimeMap, keyed by author id and feed state, so several author
 * pages can be timed at once. The click events keep no state.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject

/**
 * 关注流， 关注流详情页每一个框的机制
 */
object CommunityFollowTracker {

//-------------------       埋点属性  ------------------
// （1）feed_state：关注状态
// followee：关注流列表中点击进入详情页
// follow：发现流列表中点击非星球内容类型的卡片进入详情页
// （2）author_user_id：详情页中的创建者id
// （3）cur_user_id：当前登录用户的id

//-------------------       页面  ------------------
// follee：关注流
// follow：发现流
//-------------------       事件  ------------------
    object EventName {
        // 进入关注详情页(follow_detail_page_view)曝光
        const val FOLLOW_DETAIL_PAGE_VIEW = "follow_detail_page_view"

        // 离开关注详情页(follow_detail_page_leave)
        const val FOLLOW_DETAIL_LEAVE = "follow_detail_page_leave"

        // 头像(follow_detail_avatar_click)点击
        const val FOLLOW_DETAIL_AVATAR_CLICK = "follow_detail_avatar_click"

        // 关注(follow_detail_follow)点击
        const val FOLLOW_DETAIL_FOLLOW = "follow_detail_follow"

        // 取消关注(follow_detail_follow_cancel)点击
        const val FOLLOW_DETAIL_FOLLOW_CANCEL = "follow_detail_follow_cancel"

    }
    /**
     * These are the two feed_state values named in the notes above; the methods below accept any
     * string as feedState.
     */
    object State {
        const val FOLLOW = "follow"
        const val FOLLOWEE = "followee"
    }
// 统计页面停留时间
    private val startTimeMap: MutableMap<String, Long> = mutableMapOf()

    /**
     * 进入关注详情页曝光
     */
    fun followDetailPageView(feedState: String = "moment", authorUserId: String) {
        // The key joins author id and feed state; for example, authorUserId u1 with the default
        // feedState gives u1_moment. A second view with the same key replaces the earlier start
        // time.
        val key = "${authorUserId}_${feedState}"
        startTimeMap[key] = currentTimeMillis()
        // Follow detail events carry no moment, so an empty Feed is passed.
        CommunityTracker.trackCommon(
            EventName.FOLLOW_DETAIL_PAGE_VIEW, Value.FOLLOW_DETAIL, Value.PAGE_VIEW,
            pageArgs = KimiJsonObject().apply {
                putAny("feed_state", feedState)
                putAny("author_user_id", authorUserId)
            }, feed = Feed()
        )
    }

    /**
     * 离开关注详情页
     */
    fun followDetailPageLeave(feedState: String = "moment", authorUserId: String) {
        val key = "${authorUserId}_${feedState}"
        // Using remove means each view reports at most one leave. A leave with no stored view
        // yields 0 and sends nothing.
        val startTime = startTimeMap.remove(key) ?: 0L
        if (startTime > 0) {
            // For example, a view at 2_000 ms and a leave at 7_000 ms give a duration of 5_000.
            val duration = currentTimeMillis() - startTime
            CommunityTracker.trackCommon(
                EventName.FOLLOW_DETAIL_LEAVE, Value.FOLLOW_DETAIL, Value.PAGE_LEAVE,
                pageArgs = KimiJsonObject().apply {
                    putAny("feed_state", feedState)
                    putAny("author_user_id", authorUserId)
                }, feed = Feed(), duration = duration
            )
        }
    }

    /**
     * 头像点击
     */
    fun followDetailPageAvatarClick(
        feedState: String = "moment",
        authorUserId: String,
        curUserId: String,
    ) {
        // The viewer's id goes in objectArgs and the author's in pageArgs, the same layout as the
        // follow and unfollow events.
        CommunityTracker.trackCommon(
            EventName.FOLLOW_DETAIL_AVATAR_CLICK, Value.FOLLOW_DETAIL, Value.CLICK,
            objectType = "avatar",
            objectArgs = KimiJsonObject().apply {
                putAny("cur_user_id", curUserId)
            }, pageArgs = KimiJsonObject().apply {
                putAny("feed_state", feedState)
                putAny("author_user_id", authorUserId)
            }, feed = Feed()
        )
    }

    /**
     * 关注点击
     */
    fun followDetailPageFollowClick(
        feedState: String = "moment",
        authorUserId: String,
        curUserId: String,
        buttonName: String = "关注",
    ) {
        // Uses action FOLLOW with object type USER; buttonName defaults to the label shown before
        // following.
        CommunityTracker.trackCommon(
            EventName.FOLLOW_DETAIL_FOLLOW, Value.FOLLOW_DETAIL, Value.FOLLOW,
            objectType = Value.USER,
            objectArgs = KimiJsonObject().apply {
                putAny("button_name", buttonName)
                putAny("cur_user_id", curUserId)
            }, pageArgs = KimiJsonObject().apply {
                putAny("feed_state", feedState)
                putAny("author_user_id", authorUserId)
            }, feed = Feed()
        )
    }

    /**
     * 取消关注点击
     */
    fun followDetailPageFollowCancelClick(
        feedState: String = "moment",
        authorUserId: String,
        curUserId: String,
        buttonName: String = "已关注",
    ) {
        // Same shape as the follow click, but with the cancel event and action, and the
        // already-followed label as the default button name.
        CommunityTracker.trackCommon(
            EventName.FOLLOW_DETAIL_FOLLOW_CANCEL, Value.FOLLOW_DETAIL, Value.FOLLOW_CANCEL,
            objectType = Value.USER,
            objectArgs = KimiJsonObject().apply {
                putAny("button_name", buttonName)
                putAny("cur_user_id", curUserId)
            }, pageArgs = KimiJsonObject().apply {
                putAny("feed_state", feedState)
                putAny("author_user_id", authorUserId)
            }, feed = Feed()
        )
    }
}
