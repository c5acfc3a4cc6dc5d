/*
 * Builds analytics events for the personal homepage and the moment detail page, and hands each one
 * to CommunityTracker.trackCommon with a fixed event name, page, action and usually a location.
 * Most homepage methods send two payloads. One is an eventUserInfo JSON string holding
 * master_state, feed_state and author_user_id. The other is an eventExtra object holding the
 * moment's feedId and numeric content type, read from the Feed passed in. Page-level events have
 * no moment, so they pass a fresh Feed(). The only mutable state is appearTime:
 * personalHomePageView sets it, and personalHomePageLeave reads it and clears it, so a leave event
 * depends on a view having been tracked before it.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject

/**
 * 社区个人主页相关事件管理
 */
object CommunityProfileTracker {

    /**
     * Wall-clock milliseconds from currentTimeMillis() taken at the last personalHomePageView, or
     * 0 when no view is open. The holder is a singleton object, so every homepage instance shares
     * this one value. A second view before a leave overwrites the earlier start time, and the next
     * leave then measures only from that second view.
     */
    private var appearTime = 0L

    /**
     * Event identifiers passed as eventName to trackCommon. The constant names do not always match
     * their strings: PERSONAL_HOMEPAGE_MOMENT_CLICK is the one that sends
     * personal_homepage_moment_click. The two MOMENT_DETAIL_* entries and the MOMENT_FAVORITE pair
     * carry no homepage prefix.
     */
    object EventName {
        /**
         * 个人主页-页面浏览
         */
        const val PERSONAL_HOME_PAGE_PAGE_VIEW = "personal_homepage_page_view"

        /**
         * 个人主页-离开页面
         */
        const val PERSONAL_HOME_PAGE_LEAVE = "personal_homepage_page_leave"

        /**
         * 个人主页-设置按钮点击
         */
        const val PERSONAL_HOME_PAGE_SETTING_BUTTON_CLICK =
            "personal_homepage_setting_button_click"

        /**
         * 个人主页-头像框点击
         */
        const val PERSONAL_HOME_PAGE_PROFILE_PHOTO_CLICK =
            "personal_homepage_profile_photo_click"

        /**
         * 个人主页-互动数点击
         */
        const val PERSONAL_HOME_PAGE_INTERACT_COUNT_CLICK =
            "personal_homepage_interact_count_click"

        /**
         * 个人主页-编辑资料点击
         */
        const val PERSONAL_HOME_PAGE_EDIT_DATA_CLICK = "personal_homepage_edit_data_click"

        /**
         * 个人主页-关注按钮点击
         */
        const val PERSONAL_HOME_PAGE_FOLLOW = "personal_homepage_follow"

        /**
         * 个人主页-关注按钮取消点击
         */
        const val PERSONAL_HOME_PAGE_FOLLOW_CANCEL = "personal_homepage_follow_cancel"

        /**
         * 个人主页-Moment曝光
         */
        const val PERSONAL_HOME_PAGE_MOMENT_VIEW = "personal_homepage_moment_view"

        /**
         * 个人主页-moment点击
         */
        const val PERSONAL_HOME_PAGE_CLICK = "personal_homepage_click"

        /**
         * 个人主页-moment聚焦时长
         */
        const val PERSONAL_HOME_PAGE_MOMENT_FOCUS_DURATION =
            "personal_homepage_moment_focus_duration"

        /**
         * 个人主页-moment头像点击
         */
        const val PERSONAL_HOME_PAGE_AVATAR_CLICK = "personal_homepage_avatar_click"

        /**
         * 个人主页-评论点击
         */
        const val PERSONAL_HOME_PAGE_COMMENT_CLICK = "personal_homepage_comment_click"

        /**
         * 个人主页-kimi点击
         */
        const val PERSONAL_HOME_PAGE_KIMI_CLICK = "personal_homepage_kimi_click"

        /**
         * 个人主页-kimi提问点击
         */
        const val PERSONAL_HOME_PAGE_KIMI_QUESTION_CLICK =
            "personal_homepage_kimi_question_click"

        /**
         * 个人主页-聊聊这个点击
         */
        const val PERSONAL_HOME_PAGE_MOMENT_CHAT_CLICK =
            "personal_homepage_moment_chat_click"

        /**
         * 个人主页-moment点赞
         */
        const val PERSONAL_HOME_PAGE_MOMENT_LIKE = "personal_homepage_moment_like"

        /**
         * 个人主页-moment取消点赞
         */
        const val PERSONAL_HOME_PAGE_MOMENT_LIKE_CANCEL =
            "personal_homepage_moment_like_cancel"

        /**
         * 个人主页-moment删除点击
         */
        const val PERSONAL_HOME_PAGE_FEEDBACK_DELETE_CLICK =
            "personal_homepage_feedback_delete_click"

        /**
         * 个人主页-moment举报点击
         */
        const val PERSONAL_HOME_PAGE_FEEDBACK_REPORT_CLICK =
            "personal_homepage_feedback_report_click"

        /**
         * 个人主页-moment提交反馈点击
         */
        const val PERSONAL_HOME_PAGE_FEEDBACK_REPORT_SUBMIT_CLICK =
            "personal_homepage_feedback_report_submit_click"

        /**
         * moment动态点击
         */
        const val PERSONAL_HOMEPAGE_MOMENT_CLICK =
            "personal_homepage_moment_click"

        /**
         * moment详情-跳转链接点击
         */
        const val MOMENT_DETAIL_JUMP_LINK_CLICK =
            "moment_detail_jump_link_click"

        /**
         * 个人主页-评论点赞
         */
        const val PERSONAL_HOME_PAGE_COMMENT_LIKE_CLICK =
            "personal_homepage_comment_like_click"

        /**
         * 个人主页-评论点赞取消
         */
        const val PERSONAL_HOME_PAGE_COMMENT_LIKE_CANCEL_CLICK =
            "personal_homepage_comment_like_cancel_click"

        /**
         * 个人详情-moment详情-moment头像点击
         */

        const val MOMENT_DETAIL_AVATAR_CLICK = "moment_detail_avatar_click"

        /**
         * 个人详情-moment详情-comment头像点击
         */

        const val MOMENT_DETAIL_COMMENT_AVATAR_CLICK = "moment_detail_comment_avatar_click"
        /**
         * Sent by momentFavorite and momentFavoriteCancel. The event name stays the same whatever
         * pageName the caller passes, so the page can only be told apart through the pageName
         * field.
         */
        const val MOMENT_FAVORITE = "moment_favorite"
        const val MOMENT_FAVORITE_CANCEL = "moment_favorite_cancel"
    }

    /**
     * Every parameter has a default, so a call with no arguments sends an empty Feed() to the
     * moment detail page with link_position "comment" and link_type and link_id both "moment".
     * This method reverses the usual layout: link attributes go into eventExtra and the moment
     * id/type go into eventUserInfo, whereas the other moment events put moment fields in
     * eventExtra.
     */
    fun momentJumpLinkClick(
        feed: Feed = Feed(),
        pageName: String = EventPage.MOMENT_DETAIL,
        linkCommentId: String = "",
        linkPosition: String = "comment",
        linkType: String = "moment",
        linkId: String = "moment"
    ) {
        // The location is always EventLocation.JUMP_LINK, whichever page is passed, so jump-link
        // clicks from any page share one location value.
        CommunityTracker.trackCommon(
            eventName = EventName.MOMENT_DETAIL_JUMP_LINK_CLICK,
            pageName = pageName,
            action = EventAction.CLICK,
            location = EventLocation.JUMP_LINK,
            eventExtra = KimiJsonObject().apply {
                // linkCommentId defaults to an empty string, and the key is still written when no
                // comment is involved, so consumers see an empty value rather than a missing key.
                putString("link_comment_id", linkCommentId)
                putString("link_position", linkPosition)
                putString("link_type", linkType)
                putString("link_id", linkId)
            },
            eventUserInfo = KimiJsonObject().apply {
                // eventUserInfo is a String parameter, so the object is serialised with toString()
                // here. eventExtra is passed as the KimiJsonObject itself.
                putString("moment_id", feed.feedId)
                // The content type is logged as its numeric value via type.number, not by enum
                // name. For the default Feed() this is whatever the default content type's number
                // is.
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feed = feed
        )
    }

    /**
     * extra is forwarded unchanged as eventUserInfo, so callers must pass an already-serialised
     * JSON string. With the default empty string, no user info is built here. The moment id and
     * numeric type always go into eventExtra.
     */
    fun momentFavorite(
        feed: Feed,
        pageName: String = EventPage.MOMENT_DETAIL,
        extra: String = ""
    ) {
        // Action FAVORITE together with location MOMENT separates this event from a like, which
        // uses the same location with action LIKE.
        CommunityTracker.trackCommon(
            eventName = EventName.MOMENT_FAVORITE,
            pageName = pageName,
            action = EventAction.FAVORITE,
            location = EventLocation.MOMENT,
            feed = feed,
            eventUserInfo = extra,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * Same payload as momentFavorite. Only the event name (moment_favorite_cancel) and the action
     * FAVORITE_CANCEL differ, so any change to one method's fields should be made to both.
     */
    fun momentFavoriteCancel(
        feed: Feed,
        pageName: String = EventPage.MOMENT_DETAIL,
        extra: String = ""
    ) {
        // pageName defaults to the moment detail page. Callers on other pages must pass their own
        // page, or the cancel is attributed to moment detail.
        CommunityTracker.trackCommon(
            eventName = EventName.MOMENT_FAVORITE_CANCEL,
            pageName = pageName,
            action = EventAction.FAVORITE_CANCEL,
            location = EventLocation.MOMENT,
            feed = feed,
            eventUserInfo = extra,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    // 页面出现
    private fun onAppear() {
        // Private, so only personalHomePageView starts the timer that personalHomePageLeave later
        // reads.
        appearTime = currentTimeMillis()
    }

    /**
     * 个人主页-主页-页面浏览
     */
    fun personalHomePageView(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
    ) {
        // The start time is recorded before the view event is sent, so a later
        // personalHomePageLeave can compute the stay even when the caller passes a negative
        // duration.
        onAppear()
        // A page view has no location and no moment, so an empty Feed() is passed. author_user_id
        // identifies whose homepage is open.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_PAGE_VIEW,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.PAGE_VIEW,
            eventUserInfo = KimiJsonObject().apply {
                // masterState defaults to the fixed host-state string used across this object.
                // feedState defaults to "moment". Callers viewing another user's page or another
                // tab must override them.
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = Feed(),
        )
    }

    /**
     * 个人主页-主页-离开页面
     */
    fun personalHomePageLeave(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        duration: Long
    ) {
        // A non-negative duration from the caller, including 0, is sent as given. A negative value
        // asks this method to measure the stay itself. For example, a view at appearTime 10_000
        // and a leave with duration -1 at time 13_500 give dur 3_500.
        var dur = duration
        if (dur < 0) {
            dur = currentTimeMillis() - appearTime
        }
        // The leave event is only sent after a tracked view. When appearTime is 0 nothing is sent,
        // even if the caller supplied an explicit duration. This guard also stops a negative input
        // from sending the raw clock value, because dur = now - 0.
        if (appearTime > 0) {
            // The stay time travels in the dedicated stayDuration argument, not inside
            // eventUserInfo or customData like the moment focus duration does.
            CommunityTracker.trackCommon(
                eventName = EventName.PERSONAL_HOME_PAGE_LEAVE,
                pageName = EventPage.PERSONAL_HOMEPAGE,
                action = EventAction.PAGE_LEAVE,
                eventUserInfo = KimiJsonObject().apply {
                    putString("master_state", masterState)
                    putString("feed_state", feedState)
                    putString("author_user_id", authorUserId)
                }.toString(),
                stayDuration = dur,
                feed = Feed()
            )
        }
        // 页面离开后需要重置记录变量
        appearTime = 0
    }

    /**
     * 个人主页-主页-设置按钮点击
     */
    fun personalHomePageSettingButtonClick(
        feedState: String = "moment"
    ) {
        // Unlike its siblings, this method takes no masterState or authorUserId. It always logs
        // the default master state and the logged-in AccountManager.userId as the author.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_SETTING_BUTTON_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.SETTING_BUTTON,
            eventUserInfo = KimiJsonObject().apply {
                // Hard-coded here, while other methods take master_state as a parameter. If the
                // default string changes, this literal must change with it.
                putString("master_state", "主态")
                putString("feed_state", feedState)
                putString("author_user_id", AccountManager.userId)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * 个人主页-主页-头像框点击
     */
    fun personalHomePageProfilePhotoClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
    ) {
        // Homepage-level click with an empty Feed(). Only the location PROFILE_PHOTO separates it
        // from the other homepage button clicks.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_PROFILE_PHOTO_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.PROFILE_PHOTO,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * 个人主页-主页-互动数点击
     */
    fun personalHomePageInteractCountClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        interactType: String
    ) {
        // interactType is the only value that distinguishes which counter was tapped. It goes into
        // eventExtra, while the profile fields stay in eventUserInfo.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_INTERACT_COUNT_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.INTERACT_COUNT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            eventExtra = KimiJsonObject().apply {
                // Passed through as-is. No moment fields are added because no Feed is supplied.
                putString("interact_type", interactType)
            },
            feed = Feed()
        )
    }

    /**
     * 个人主页-主页-编辑资料点击
     */
    fun personalHomePageEditDataClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
    ) {
        // Same shape as the profile photo click; only the event name and location EDIT_DATA
        // differ.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_EDIT_DATA_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.EDIT_DATA,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * 个人主页-主页-关注按钮点击
     */
    fun personalHomePageFollow(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
    ) {
        // No location is passed for follow events, so the action FOLLOW alone marks the event. The
        // followed account is author_user_id.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_FOLLOW,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.FOLLOW,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * 个人主页-主页-关注按钮取消点击
     */
    fun personalHomePageFollowCancel(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
    ) {
        // Counterpart of personalHomePageFollow, differing only in event name and action
        // FOLLOW_CANCEL. Both must keep the same fields for the pair to be compared.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_FOLLOW_CANCEL,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.FOLLOW_CANCEL,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = Feed()
        )
    }

    /**
     * 个人主页-主页-moments曝光
     */
    fun personalHomePageMomentView(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        exposeRate: String,
        position: Int,
        feed: Feed
    ) {
        // Exposure of one moment card. The visible share goes in customData and the card index in
        // eventExtra.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_MOMENT_VIEW,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.VIEW,
            location = EventLocation.MOMENT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            customData = KimiJsonObject().apply {
                // exposeRate is a String, so it is logged exactly as the caller formatted it. No
                // number conversion happens here.
                putString("expose_rate", exposeRate)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                // position is the caller-supplied index of the card in the homepage list, stored
                // as an int beside the moment id and type.
                putInt("position", position)
            }
        )
    }

    /**
     * 个人主页-主页-moments点击
     */
    fun personalHomePageClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        position: Int,
        clickPosition: String,
        feed: Feed
    ) {
        // Sends the constant PERSONAL_HOMEPAGE_MOMENT_CLICK, whose string is
        // personal_homepage_moment_click, with action CLICK and location MOMENT.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOMEPAGE_MOMENT_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.MOMENT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            customData = KimiJsonObject().apply {
                // clickPosition is a free-form String naming where on the card the tap landed. It
                // is separate from the int position of the card in the list, stored in eventExtra.
                putString("click_position", clickPosition)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            }
        )
    }

    /**
     * 个人主页-主页-动态聚焦时长
     */
    fun personalHomePageMomentFocusDuration(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        curDuration: Long,
        position: Int,
        feed: Feed
    ) {
        // Per-card focus time. curDuration goes into customData as a long, unlike the page leave
        // event, which uses stayDuration.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_MOMENT_FOCUS_DURATION,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.FOCUS_DURATION,
            location = EventLocation.MOMENT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            customData = KimiJsonObject().apply {
                // The value is logged as given in whatever unit the caller measured. No check or
                // conversion is applied here.
                putLong("cur_duration", curDuration)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            }
        )
    }

    /**
     * 个人主页-主页-moment头像点击
     */
    fun personalHomePageAvatarClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        // Records two user ids: author_user_id is the homepage owner passed by the caller, and
        // cur_user_id is read from the moment's author in the Feed.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_AVATAR_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.AVATAR,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                // Read from feed.moment.author.userBase, so the id comes from the Feed data, not
                // from the authorUserId argument.
                putString("cur_user_id", feed.moment.author.userBase.userId)
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * 个人主页-主页-评论点击
     */
    fun personalHomePageCommentClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed,
        commentId: String = ""
    ) {
        // commentId defaults to an empty string and is written under the key "type", not
        // "comment_id", so reports keyed on comment_id will not find it.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_COMMENT_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.COMMENT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                // An empty commentId still writes the "type" key with an empty value.
                putString("type", commentId)
            }
        )
    }

    /**
     * 个人主页-主页-kimi前采点击
     */
    fun personalHomePageKimiClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        hasBubble: Int = 0,
        feed: Feed
    ) {
        // hasBubble is an int flag defaulting to 0, sent in eventExtra beside the moment fields.
        // Callers pass a non-zero value when a bubble was shown.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_KIMI_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.KIMI,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("has_bubble", hasBubble)
            }
        )
    }

    /**
     * 个人主页-主页-kimi提问点击
     */
    fun personalHomePageKimiQuestionClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        kimiQuestion: String,
        feed: Feed
    ) {
        // kimiQuestion is the question text exactly as the caller passes it, stored in eventExtra
        // next to the moment id and type.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_KIMI_QUESTION_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.KIMI_QUESTION,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("kimi_question", kimiQuestion)
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * 个人主页-主页-聊聊这个点击
     */
    fun personalHomePageMomentChatClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        position: Int,
        feed: Feed
    ) {
        // Same payload as the moment click without clickPosition. The location MOMENT_CHAT
        // separates it from a plain moment click.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_MOMENT_CHAT_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.MOMENT_CHAT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            }
        )
    }

    /**
     * 个人主页-主页-moment点赞
     */
    fun personalHomePageMomentLike(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        // Like on a moment. The action LIKE, not the location, separates it from favorite and view
        // events, which share location MOMENT.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_MOMENT_LIKE,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.LIKE,
            location = EventLocation.MOMENT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * 个人主页-主页-moment取消点赞
     */
    fun personalHomePageMomentLikeCancel(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        // Mirror of personalHomePageMomentLike with action LIKE_CANCEL. Both must keep identical
        // fields.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_MOMENT_LIKE_CANCEL,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.LIKE_CANCEL,
            location = EventLocation.MOMENT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * 个人主页-主页-moment删除点击
     */
    fun personalHomePageFeedbackDeleteClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        // Tracks the tap on the delete entry only. The event is sent whether or not the deletion
        // later happens.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_FEEDBACK_DELETE_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.FEEDBACK_DELETE,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * 个人主页-主页-moment举报点击
     */
    fun personalHomePageFeedbackReportClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        // Tap on the report entry. The later submission is a separate event sent by
        // personalHomePageFeedbackReportSubmitClick.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_FEEDBACK_REPORT_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.FEEDBACK_REPORT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }


    /**
     * 个人主页-feed-moment提交反馈点击
     */
    fun personalHomePageFeedbackReportSubmitClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        hasPicture: Int = 0,
        feed: Feed
    ) {
        // Report submission. hasPicture is an int flag defaulting to 0, sent as is_has_picture in
        // eventExtra.
        CommunityTracker.trackCommon(
            eventName = EventName.PERSONAL_HOME_PAGE_FEEDBACK_REPORT_SUBMIT_CLICK,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = EventLocation.FEEDBACK_REPORT_SUBMIT,
            eventUserInfo = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            }.toString(),
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("is_has_picture", hasPicture)
            }
        )
    }

    /**
     * moment详情-moment头像点击
     */
    fun momentDetailAvatarClick(
        feed: Feed
    ) {
        // Moment detail page, so there is no homepage profile payload. Only the moment id, numeric
        // type and the moment author's id are sent.
        CommunityTracker.trackCommon(
            eventName = EventName.MOMENT_DETAIL_AVATAR_CLICK,
            pageName = EventPage.MOMENT_DETAIL,
            action = EventAction.CLICK,
            location = EventLocation.AVATAR,
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("cur_user_id", feed.moment.author.userBase.userId)
            }
        )
    }

    fun momentDetailCommentAvatarClick(
        comment: Comment,
        rootComment: Comment,
        feed: Feed
    ) {
        // Moment detail avatar tap on a comment. comment and rootComment contribute only their
        // ids, while cur_user_id is still the moment author from the Feed, not the comment's
        // author.
        CommunityTracker.trackCommon(
            eventName = EventName.MOMENT_DETAIL_COMMENT_AVATAR_CLICK,
            pageName = EventPage.MOMENT_DETAIL,
            action = EventAction.CLICK,
            location = EventLocation.COMMENT_AVATAR,
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("comment_id", comment.id)
                putString("root_comment_id", rootComment.id)
                putString("cur_user_id", feed.moment.author.userBase.userId)
            }
        )
    }

    /**
     * 个人主页-主页-moment评论点赞
     */
    fun presentCommentLikeClick(
        commentId: String,
        feed: Feed,
        isCancel: Boolean,
        atUserId: String = ""
    ) {
        // One method covers both like and unlike. isCancel selects the event name here and the
        // location below, so the two choices always agree.
        val eventName = if (isCancel) {
            EventName.PERSONAL_HOME_PAGE_COMMENT_LIKE_CANCEL_CLICK
        } else {
            EventName.PERSONAL_HOME_PAGE_COMMENT_LIKE_CLICK
        }
        CommunityTracker.trackCommon(
            eventName = eventName,
            pageName = EventPage.PERSONAL_HOMEPAGE,
            action = EventAction.CLICK,
            location = if (isCancel) {
                // Cancel maps to COMMENT_CANCEL_LIKE and a like maps to COMMENT_LIKE. The action
                // stays CLICK in both cases.
                EventLocation.COMMENT_CANCEL_LIKE
            } else {
                EventLocation.COMMENT_LIKE
            },
            feed = feed,
            eventExtra = KimiJsonObject().apply {
                putString("comment_id", commentId)
                // atUserId defaults to an empty string and is stored under the key "type". No
                // eventUserInfo is sent, so this event carries no master_state or author fields.
                putString("type", atUserId)
            }
        )
    }
}
