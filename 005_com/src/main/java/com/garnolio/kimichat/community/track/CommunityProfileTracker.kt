/*
 * Builds analytics events for the personal homepage and the moment detail page, and hands each one
 * to CommunityTracker.trackCommon with a fixed page name, action and object type. Every public
 * method builds new KimiJsonObject argument bundles on each call. Most put page context (master
 * state, feed state, author user id) in pageArgs and the target moment (id, numeric content type,
 * list position) in objectArgs. Where an action needs extra detail, it goes in actionArgs, which
 * is turned into a string first. The only shared state is appearTime: personalHomePageView sets
 * it, and personalHomePageLeave reads it and clears it, so a leave event needs an earlier view.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject

/**
 * Singleton object, so appearTime is shared by every caller in the process. If views and leaves
 * from two homepages interleave, they use one timer.
 */
object CommunityProfileTracker {

    /**
     * Milliseconds from currentTimeMillis at the last personalHomePageView, or 0 when no view is
     * open. personalHomePageLeave checks for 0, so at most one leave event is sent per view.
     */
    private var appearTime: Long = 0

    /**
     * Event name strings passed as the event argument to trackCommon. The string values are what
     * get passed, not the constant names, so editing a value changes the event sent by every
     * method that uses it.
     */
    object EventName {
        const val PERSONAL_HOME_PAGE_PAGE_VIEW = "personal_homepage_page_view"
        const val PERSONAL_HOME_PAGE_LEAVE = "personal_homepage_page_leave"
        const val PERSONAL_HOME_PAGE_SETTING_BUTTON_CLICK =
            "personal_homepage_setting_button_click"
        const val PERSONAL_HOME_PAGE_PROFILE_PHOTO_CLICK =
            "personal_homepage_profile_photo_click"
        const val PERSONAL_HOME_PAGE_INTERACT_COUNT_CLICK =
            "personal_homepage_interact_count_click"
        const val PERSONAL_HOME_PAGE_EDIT_DATA_CLICK = "personal_homepage_edit_data_click"
        const val PERSONAL_HOME_PAGE_FOLLOW = "personal_homepage_follow"
        const val PERSONAL_HOME_PAGE_FOLLOW_CANCEL = "personal_homepage_follow_cancel"
        const val PERSONAL_HOME_PAGE_MOMENT_VIEW = "personal_homepage_moment_view"
        const val PERSONAL_HOME_PAGE_CLICK = "personal_homepage_click"
        const val PERSONAL_HOME_PAGE_MOMENT_FOCUS_DURATION =
            "personal_homepage_moment_focus_duration"
        const val PERSONAL_HOME_PAGE_AVATAR_CLICK = "personal_homepage_avatar_click"
        const val PERSONAL_HOME_PAGE_COMMENT_CLICK = "personal_homepage_comment_click"
        const val PERSONAL_HOME_PAGE_KIMI_CLICK = "personal_homepage_kimi_click"
        const val PERSONAL_HOME_PAGE_KIMI_QUESTION_CLICK =
            "personal_homepage_kimi_question_click"
        const val PERSONAL_HOME_PAGE_MOMENT_CHAT_CLICK =
            "personal_homepage_moment_chat_click"
        const val PERSONAL_HOME_PAGE_MOMENT_LIKE = "personal_homepage_moment_like"
        const val PERSONAL_HOME_PAGE_MOMENT_LIKE_CANCEL =
            "personal_homepage_moment_like_cancel"
        const val PERSONAL_HOME_PAGE_FEEDBACK_DELETE_CLICK =
            "personal_homepage_feedback_delete_click"
        const val PERSONAL_HOME_PAGE_FEEDBACK_REPORT_CLICK =
            "personal_homepage_feedback_report_click"
        const val PERSONAL_HOME_PAGE_FEEDBACK_REPORT_SUBMIT_CLICK =
            "personal_homepage_feedback_report_submit_click"
        const val PERSONAL_HOMEPAGE_MOMENT_CLICK = "personal_homepage_moment_click"
        const val MOMENT_DETAIL_JUMP_LINK_CLICK = "moment_detail_jump_link_click"
        const val PERSONAL_HOME_PAGE_COMMENT_LIKE_CLICK =
            "personal_homepage_comment_like_click"
        const val PERSONAL_HOME_PAGE_COMMENT_LIKE_CANCEL_CLICK =
            "personal_homepage_comment_like_cancel_click"
        const val MOMENT_DETAIL_AVATAR_CLICK = "moment_detail_avatar_click"
        const val MOMENT_DETAIL_COMMENT_AVATAR_CLICK = "moment_detail_comment_avatar_click"
        const val MOMENT_FAVORITE = "moment_favorite"
        const val MOMENT_FAVORITE_CANCEL = "moment_favorite_cancel"
    }

    /**
     * Records a like or an unlike on a comment. The one cancel flag picks both the event name and
     * the objectType, so the two always match. For example, cancel = true sends the comment like
     * cancel event with objectType comment_cancel_like, and false sends the like event with
     * comment_like. The comment id and type go in objectArgs, and type defaults to an empty
     * string.
     */
    fun presentCommentLikeClick(
        commentId: String,
        feed: Feed,
        cancel: Boolean,
        type: String = ""
    ) {
        val content = if (cancel) {
            "comment_cancel_like"
        } else {
            "comment_like"
        }
        CommunityTracker.trackCommon(
            event = if (cancel) {
                EventName.PERSONAL_HOME_PAGE_COMMENT_LIKE_CANCEL_CLICK
            } else {
                EventName.PERSONAL_HOME_PAGE_COMMENT_LIKE_CLICK
            },
            pageName = "personal_homepage",
            action = "click",
            objectType = content,
            objectArgs = KimiJsonObject().apply {
                putString("comment_id", commentId)
                putString("type", type)
            },
            feed = feed
        )
    }

    /**
     * Records a tap on a jump link. Link details go in objectArgs, while the moment id and content
     * type go in pageArgs, the opposite of the favorite methods below. Every parameter has a
     * default, so a call with no arguments reports a default-constructed Feed on page
     * moment_detail, with position comment and both link type and link id set to moment.
     */
    fun momentJumpLinkClick(
        feed: Feed = Feed(),
        page: String = "moment_detail",
        commentId: String = "",
        linkPosition: String = "comment",
        linkType: String = "moment",
        linkId: String = "moment"
    ) {
        CommunityTracker.trackCommon(
            event = EventName.MOMENT_DETAIL_JUMP_LINK_CLICK,
            pageName = page,
            action = "click",
            objectType = "jump_link",
            objectArgs = KimiJsonObject().apply {
                putString("link_comment_id", commentId)
                putString("link_position", linkPosition)
                putString("link_type", linkType)
                putString("link_id", linkId)
            },
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                // number is the numeric value of the content-type enum, so an integer is sent
                // rather than the enum name. The same pattern appears in every moment_type field
                // below.
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Records marking a moment as a favorite. The moment id and numeric content type go in
     * objectArgs. The caller's extra object is passed unchanged as pageArgs, or a new empty
     * KimiJsonObject when it is left out.
     */
    fun momentFavorite(
        feed: Feed,
        page: String = "moment_detail",
        extra: KimiJsonObject = KimiJsonObject(),
    ) {
        CommunityTracker.trackCommon(
            event = EventName.MOMENT_FAVORITE,
            pageName = page,
            action = "favorite",
            objectType = "moment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            pageArgs = extra,
            feed = feed
        )
    }

    /**
     * Mirror of momentFavorite for removing a favorite. Only the event name and the action
     * favorite_cancel differ, so a change to the payload shape belongs in both.
     */
    fun momentFavoriteCancel(
        feed: Feed,
        page: String = "moment_detail",
        extra: KimiJsonObject = KimiJsonObject(),
    ) {
        CommunityTracker.trackCommon(
            event = EventName.MOMENT_FAVORITE_CANCEL,
            pageName = page,
            action = "favorite_cancel",
            objectType = "moment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            pageArgs = extra,
            feed = feed
        )
    }

    /**
     * Stamps appearTime so that personalHomePageLeave can measure time on the page. It is private,
     * and only personalHomePageView calls it.
     */
    private fun onAppear() {
        appearTime = currentTimeMillis()
    }

    /**
     * Records opening a personal homepage, and starts the dwell timer by calling onAppear before
     * tracking. The master state, feed state and author id go in pageArgs, and a
     * default-constructed Feed is passed because no single moment is involved. Calling this twice
     * without a leave in between restarts the timer from the second call.
     */
    fun personalHomePageView(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
    ) {
        onAppear()
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_PAGE_VIEW,
            pageName = "personal_homepage",
            action = "page_view",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            feed = Feed()
        )
    }

    /**
     * Records leaving the personal homepage and closes the timer opened by personalHomePageView. A
     * duration of zero or more from the caller is used as given, and a negative one makes this
     * method measure the time from appearTime. The event is sent only when appearTime is positive,
     * and appearTime is cleared afterward in every case.
     */
    fun personalHomePageLeave(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        duration: Long
    ) {
        // Example: a view at 10_000 ms and a leave at 13_500 ms with duration -1 gives 3_500,
        // while duration 2_000 keeps 2_000. When appearTime is 0, the subtraction gives the whole
        // clock value, but the check below stops it from being sent.
        val focusDuration = if (duration >= 0) duration else currentTimeMillis() - appearTime
        // If there has been no view since the last leave, no leave event is sent, even when the
        // caller passed an explicit duration.
        if (appearTime > 0) {
            CommunityTracker.trackCommon(
                event = EventName.PERSONAL_HOME_PAGE_LEAVE,
                pageName = "personal_homepage",
                action = "page_leave",
                pageArgs = KimiJsonObject().apply {
                    putString("master_state", masterState)
                    putString("feed_state", feedState)
                    putString("author_user_id", authorUserId)
                },
                feed = Feed(),
                duration = focusDuration
            )
        }
        // The reset sits outside the if, so the timer is cleared even when nothing was sent, and a
        // second leave in a row sends nothing.
        appearTime = 0
    }


    /**
     * Records a tap on the settings button. Unlike the sibling methods, the master state is fixed,
     * and the author user id is read from AccountManager.currentUser at call time instead of being
     * passed in.
     */
    fun personalHomePageSettingButtonClick(feedState: String = "moment") {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_SETTING_BUTTON_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "setting_button",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", "主态")
                putString("feed_state", feedState)
                putString("author_user_id", AccountManager.currentUser.id)
            },
            feed = Feed()
        )
    }

    /**
     * Records a tap on the profile photo. It sends only the page context in pageArgs, with no
     * objectArgs.
     */
    fun personalHomePageProfilePhotoClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_PROFILE_PHOTO_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "profile_photo",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            feed = Feed()
        )
    }

    /**
     * Records a tap on an interaction count. interactType has no default and is the only object
     * argument, so it alone tells which count was tapped.
     */
    fun personalHomePageInteractCountClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        interactType: String
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_INTERACT_COUNT_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "interact_count",
            objectArgs = KimiJsonObject().apply {
                putString("interact_type", interactType)
            },
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            feed = Feed()
        )
    }

    /**
     * Records a tap on the edit-data button, with the same page context fields as the profile
     * photo click.
     */
    fun personalHomePageEditDataClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_EDIT_DATA_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "edit_data",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            feed = Feed()
        )
    }

    /**
     * Records following the author. The action is follow, and no objectType or objectArgs are
     * given.
     */
    fun personalHomePageFollow(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_FOLLOW,
            pageName = "personal_homepage",
            action = "follow",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            feed = Feed()
        )
    }

    /**
     * Same as personalHomePageFollow except for the event name and the action follow_cancel.
     */
    fun personalHomePageFollowCancel(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_FOLLOW_CANCEL,
            pageName = "personal_homepage",
            action = "follow_cancel",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            feed = Feed()
        )
    }

    /**
     * Records a moment being shown in the homepage list. The caller passes exposeRate already as a
     * string, and it goes in actionArgs. The moment id, content type and list position go in
     * objectArgs.
     */
    fun personalHomePageMomentView(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        exposeRate: String,
        position: Int,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_MOMENT_VIEW,
            pageName = "personal_homepage",
            action = "view",
            objectType = "moment",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            actionArgs = KimiJsonObject().apply {
                // actionArgs is turned into a string with toString, whereas pageArgs and
                // objectArgs are passed as KimiJsonObject. Every actionArgs caller in this object
                // does the same.
                putString("expose_rate", exposeRate)
            }.toString(),
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            },
            feed = feed
        )
    }

    /**
     * Records a tap on a moment in the list, using the PERSONAL_HOMEPAGE_MOMENT_CLICK event name.
     * clickPosition goes in actionArgs, and position, as an integer, goes in objectArgs with the
     * moment id and type.
     */
    fun personalHomePageClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        position: Int,
        clickPosition: String,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOMEPAGE_MOMENT_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "moment",
            actionArgs = KimiJsonObject().apply {
                putString("click_position", clickPosition)
            }.toString(),
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            },
            feed = feed
        )
    }

    /**
     * Records how long a moment held focus. The caller measures duration and it is sent as a long
     * under cur_duration in actionArgs. It does not use appearTime, so it is separate from the
     * page timer.
     */
    fun personalHomePageMomentFocusDuration(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        duration: Long,
        position: Int,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_MOMENT_FOCUS_DURATION,
            pageName = "personal_homepage",
            action = "focus_duration",
            objectType = "moment",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            actionArgs = KimiJsonObject().apply {
                putLong("cur_duration", duration)
            }.toString(),
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            },
            feed = feed
        )
    }

    /**
     * Records a tap on a moment's avatar. cur_user_id comes from the feed's moment author, while
     * author_user_id in pageArgs is the authorUserId the caller passed in.
     */
    fun personalHomePageAvatarClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_AVATAR_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "avatar",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("cur_user_id", feed.moment.author.userBase.userId)
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Records a tap on the comment entry of a moment. type defaults to an empty string and is sent
     * unchanged in objectArgs.
     */
    fun personalHomePageCommentClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed,
        type: String = ""
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_COMMENT_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "comment",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("type", type)
            },
            feed = feed
        )
    }

    /**
     * Records a tap on the kimi entry of a moment. hasBubble is an int, 0 by default, and is sent
     * as has_bubble.
     */
    fun personalHomePageKimiClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        hasBubble: Int = 0,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_KIMI_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "kimi",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("has_bubble", hasBubble)
            },
            feed = feed
        )
    }

    /**
     * Records a tap on a kimi question. The question text is sent as given in objectArgs, next to
     * the moment id and type.
     */
    fun personalHomePageKimiQuestionClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        kimiQuestion: String,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_KIMI_QUESTION_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "kimi_question",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("kimi_question", kimiQuestion)
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Records a chat tap on a moment. Unlike the others, objectType is not fixed: it comes from
     * target, which defaults to moment_chat, and clickPosition goes in actionArgs. Because
     * required parameters follow defaulted ones, a caller that skips the defaults must pass
     * authorUserId, position and feed by name.
     */
    fun personalHomePageMomentChatClick(
        masterState: String = "主态",
        feedState: String = "moment",
        clickPosition: String = "continue_chat",
        target: String = "moment_chat",
        authorUserId: String,
        position: Int,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_MOMENT_CHAT_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = target,
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            actionArgs = KimiJsonObject().apply {
                putString("click_position", clickPosition)
            }.toString(),
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            },
            feed = feed
        )
    }

    /**
     * Records liking a moment from the list, with the moment id and content type as object
     * arguments.
     */
    fun personalHomePageMomentLike(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_MOMENT_LIKE,
            pageName = "personal_homepage",
            action = "like",
            objectType = "moment",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Counterpart of personalHomePageMomentLike. Only the event name and the action like_cancel
     * differ.
     */
    fun personalHomePageMomentLikeCancel(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_MOMENT_LIKE_CANCEL,
            pageName = "personal_homepage",
            action = "like_cancel",
            objectType = "moment",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Records choosing delete in a moment's feedback options. The payload matches the like events,
     * and only the event name and objectType feedback_delete differ.
     */
    fun personalHomePageFeedbackDeleteClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_FEEDBACK_DELETE_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "feedback_delete",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Records choosing report in the feedback options. It sends the same payload as the delete
     * click, with objectType feedback_report.
     */
    fun personalHomePageFeedbackReportClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_FEEDBACK_REPORT_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "feedback_report",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Records submitting a report. hasPicture, 0 by default, is sent under the key is_has_picture,
     * so the key differs from the parameter name, and any int passes through unchanged.
     */
    fun personalHomePageFeedbackReportSubmitClick(
        masterState: String = "主态",
        feedState: String = "moment",
        authorUserId: String,
        hasPicture: Int = 0,
        feed: Feed
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PERSONAL_HOME_PAGE_FEEDBACK_REPORT_SUBMIT_CLICK,
            pageName = "personal_homepage",
            action = "click",
            objectType = "feedback_report_submit",
            pageArgs = KimiJsonObject().apply {
                putString("master_state", masterState)
                putString("feed_state", feedState)
                putString("author_user_id", authorUserId)
            },
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("is_has_picture", hasPicture)
            },
            feed = feed
        )
    }

    /**
     * 详情页点击头像
     */
    fun momentDetailAvatarClick(feed: Feed) {
        // Sends pageName moment_detail with no pageArgs. cur_user_id is read from the feed's
        // moment author and sent with the moment id and type.
        CommunityTracker.trackCommon(
            event = EventName.MOMENT_DETAIL_AVATAR_CLICK,
            pageName = "moment_detail",
            action = "click",
            objectType = "avatar",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("cur_user_id", feed.moment.author.userBase.userId)
            },
            feed = feed
        )
    }

    /**
     * 详情页评论区点击头像
     */
    fun momentDetailCommentAvatarClick(
        comment: Comment,
        rootComment: Comment,
        feed: Feed
    ) {
        // Only the ids are read from the two Comment objects. pageName is moment_detail and no
        // pageArgs are sent.
        CommunityTracker.trackCommon(
            event = EventName.MOMENT_DETAIL_COMMENT_AVATAR_CLICK,
            pageName = "moment_detail",
            action = "click",
            objectType = "comment_avatar",
            objectArgs = KimiJsonObject().apply {
                putString("comment_id", comment.id)
                putString("root_comment_id", rootComment.id)
                putString("cur_user_id", feed.moment.author.userBase.userId)
            },
            feed = feed
        )
    }
}
