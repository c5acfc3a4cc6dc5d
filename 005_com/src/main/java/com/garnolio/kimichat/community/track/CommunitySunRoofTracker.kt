/*
 * Records analytics events for the follow page and for avatar interactions on the discovery page.
 * Each method builds arguments and hands them to CommunityTracker.trackCommon. Most moment-related
 * methods take the moment id, the numeric content type and often the author id from one Feed, put
 * them into a KimiJsonObject as objectArgs, and also pass the feed itself. Per-action details such
 * as click position, expose rate or focus duration go into a separate actionArgs object that is
 * turned into a string first. The object holds only constant event names, so its methods need no
 * setup and can be called in any order.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.json.KimiJsonObject

object CommunitySunRoofTracker {
    /**
     * Event names passed as the event argument of trackCommon; a constant can be renamed freely,
     * but changing its value changes the event string the tracker receives.
     */
    const val FOLLOW_PAGE_VIEW = "follow_page_view"
    const val FOLLOW_PAGE_LEAVE = "follow_page_leave"
    const val FOLLOW_MOMENT_VIEW = "follow_moment_view"
    const val FOLLOW_MOMENT_CLICK = "follow_moment_click"
    const val FOLLOW_MOMENT_CHAT_CLICK = "follow_moment_chat_click"
    const val FOLLOW_MOMENT_FOCUS_DURATION = "follow_moment_focus_duration"
    const val FOLLOW_COMMENT_CLICK = "follow_comment_click"
    const val FOLLOW_COMMENT_LIKE_CLICK = "follow_comment_like_click"
    const val FOLLOW_COMMENT_LIKE_CANCEL_CLICK = "follow_comment_like_cancel_click"
    const val FOLLOW_AVATAR_CLICK = "follow_avatar_click"
    const val FOLLOW_MOMENT_LIKE = "follow_moment_like"
    const val FOLLOW_MOMENT_LIKE_CANCEL = "follow_moment_like_cancel"
    const val FOLLOW_FEEDBACK_UNLIKE_CLICK = "follow_feedback_unlike_click"
    const val FOLLOW_FEEDBACK_REPORT_CLICK = "follow_feedback_report_click"
    const val FOLLOW_FEEDBACK_REPORT_SUBMIT_CLICK = "follow_feedback_report_submit_click"

    /**
     * Favorite event names have no follow_ prefix, yet the favorite methods below still report
     * them with page name "follow".
     */
    const val MOMENT_FAVORITE = "moment_favorite"
    const val MOMENT_FAVORITE_CANCEL = "moment_favorite_cancel"

    /**
     * Used only by the discovery methods, which pass page name "discovery" and no feed.
     */
    const val DISCOVERY_FOLLOW_AVATAR_VIEW = "discovery_follow_avatar_view"
    const val DISCOVERY_FOLLOW_AVATAR_CLICK = "discovery_follow_avatar_click"

    const val FOLLOW_KIMI_CLICK = "follow_kimi_click"


    /**
     * Passes only the event name, page name and action, leaving every other trackCommon parameter
     * at its default.
     */
    fun trackPageView() {
        CommunityTracker.trackCommon(
            FOLLOW_PAGE_VIEW, "follow", "page_view"
        )
    }

    /**
     * Duration defaults to 0 when the caller has none and is passed through unchanged, so its unit
     * is whatever the caller measured.
     */
    fun trackPageLeave(duration: Long = 0L) {
        CommunityTracker.trackCommon(
            FOLLOW_PAGE_LEAVE, "follow", "page_leave", duration = duration
        )
    }

    /**
     * 关注页的kimi头像点击
     */
    fun followKimiClick(feed: Feed) {
        // Arguments up to the object args are positional, and feed is named; the object type is
        // KIMI and the object args hold the moment id and numeric content type.
        CommunityTracker.trackCommon(
            FOLLOW_KIMI_CLICK, "follow", "click", CommunityTrackerObjectType.KIMI, KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }, feed = feed
        )
    }

    /**
     * 关注页面的点赞
     */
    fun followMomentLike(feed: Feed) {
        // Like and like-cancel below send identical object args, so only the event name and action
        // separate the two records.
        CommunityTracker.trackCommon(
            event = FOLLOW_MOMENT_LIKE,
            pageName = "follow",
            action = "like",
            objectType = CommunityTrackerObjectType.MOMENT,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed,
        )
    }

    /**
     * 关注页面的取消点赞
     */
    fun followMomentLikeCancel(feed: Feed) {
        CommunityTracker.trackCommon(
            event = FOLLOW_MOMENT_LIKE_CANCEL,
            pageName = "follow",
            action = "like_cancel",
            objectType = CommunityTrackerObjectType.MOMENT,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed,
        )
    }


    fun followMomentFavorite(feed: Feed) {
        // No objectType is named here, so trackCommon's default applies; unlike the like events,
        // the object args also carry the author's user id.
        CommunityTracker.trackCommon(
            event = MOMENT_FAVORITE,
            pageName = "follow",
            action = "favorite",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("author_id", feed.moment.author.userBase.userId)
            },
            feed = feed
        )
    }

    fun followMomentFavoriteCancel(feed: Feed) {
        // Mirrors followMomentFavorite, changing only the event name and the action.
        CommunityTracker.trackCommon(
            event = MOMENT_FAVORITE_CANCEL,
            pageName = "follow",
            action = "favorite_cancel",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("author_id", feed.moment.author.userBase.userId)
            },
            feed = feed
        )
    }

    /**
     * 关注页面的宝气泡或者评论区点击
     */
    fun followCommentClick(feed: Feed, bubble: Boolean = false) {
        // bubble defaults to false, so callers that omit it report the comment-area case, where
        // "type" is written as an empty string rather than left out.
        CommunityTracker.trackCommon(
            event = FOLLOW_COMMENT_CLICK,
            pageName = "follow",
            action = "click",
            objectType = CommunityTrackerObjectType.COMMENT,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                // 这个type是用以区分是评论区还是气泡
                putString("type", if (bubble) "bubble" else "")
            },
            feed = feed
        )
    }

    /**
     * 关注页面的开启聊天的点击
     */
    fun followMomentChatClick(
        feed: Feed, position: Int,
        clickPosition: String = "continue_chat",
        subject: String = "moment_chat"
    ) {
        // objectType comes from the subject parameter rather than a fixed constant; its default
        // "moment_chat" is the same string as CommunityTrackerObjectType.MOMENT_CHAT.
        CommunityTracker.trackCommon(
            event = FOLLOW_MOMENT_CHAT_CLICK,
            pageName = "follow",
            action = "click",
            objectType = subject,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
                putString("author_id", feed.moment.author.userBase.userId)
            },
            actionArgs = KimiJsonObject().apply {
                // actionArgs is converted with toString() before being passed, while objectArgs is
                // passed as the object itself; clickPosition defaults to "continue_chat".
                putString("click_position", clickPosition)
            }.toString(),
            feed = feed
        )
    }

    /**
     * 关注页面头像的点击
     */
    fun followAvatarClick(feed: Feed, curUserId: String) {
        CommunityTracker.trackCommon(
            event = FOLLOW_AVATAR_CLICK,
            pageName = "follow",
            action = "click",
            objectType = CommunityTrackerObjectType.AVATAR,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("cur_user_id", curUserId)
                putString("author_id", feed.moment.author.userBase.userId)
            },
            feed = feed
        )
    }

    /**
     * 发现页面的关注头像气泡的曝光
     */
    fun discoveryFollowAvatarView(
        followUserId: String,
        hasBubble: Boolean = false
    ) {
        // Takes no Feed, so only the followed user's id and the bubble flag describe the exposure;
        // objectType is the literal "follow_avatar", equal to
        // CommunityTrackerObjectType.FOLLOW_AVATAR.
        CommunityTracker.trackCommon(
            event = DISCOVERY_FOLLOW_AVATAR_VIEW,
            pageName = "discovery",
            action = "view",
            objectType = "follow_avatar",
            objectArgs = KimiJsonObject().apply {
                putString("follow_user_id", followUserId)
                // The flag is stored as 1 or 0 under the camel-case key "hasBubble", unlike the
                // snake_case keys elsewhere; for example, hasBubble = true gives hasBubble: 1.
                putInt("hasBubble", if (hasBubble) 1 else 0)
            }
        )
    }

    /**
     * 发现页面的关注头像气泡的点击事件
     */
    fun discoveryFollowAvatarClick(
        followUserId: String,
    ) {
        // Unlike the matching view event, the click sends no bubble flag.
        CommunityTracker.trackCommon(
            event = DISCOVERY_FOLLOW_AVATAR_CLICK,
            pageName = "discovery",
            action = "click",
            objectType = "follow_avatar",
            objectArgs = KimiJsonObject().apply {
                putString("follow_user_id", followUserId)
            }
        )
    }

    /**
     * 关注页面的可见性曝光，feed的曝光
     */
    fun followMomentView(feed: Feed, position: Int, exposeRate: String) {
        // exposeRate arrives as a ready-made string and is copied into actionArgs unchanged, so
        // any formatting is the caller's job.
        CommunityTracker.trackCommon(
            event = FOLLOW_MOMENT_VIEW,
            pageName = "follow",
            action = "view",
            objectType = CommunityTrackerObjectType.MOMENT,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
                putString("author_id", feed.moment.author.userBase.userId)
            },
            actionArgs = KimiJsonObject().apply {
                putString("expose_rate", exposeRate)
            }.toString(),
            feed = feed
        )
    }

    /**
     * 关注页面的专注度曝光
     */
    fun followMomentFocusDuration(feed: Feed, position: Int, duration: Long) {
        CommunityTracker.trackCommon(
            event = FOLLOW_MOMENT_FOCUS_DURATION,
            pageName = "follow",
            action = "focus_duration",
            objectType = CommunityTrackerObjectType.MOMENT,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
                putString("author_id", feed.moment.author.userBase.userId)
            },
            actionArgs = KimiJsonObject().apply {
                // Stored as a number with putLong inside actionArgs, whereas trackPageLeave passes
                // its duration through trackCommon's own duration parameter.
                putLong("duration", duration)
            }.toString(),
            feed = feed
        )
    }

    /**
     * 关注页面的图片或者动图的点击
     */
    fun followMomentClick(feed: Feed, position: Int, clickPosition: String, imageFileId: String = "") {
        CommunityTracker.trackCommon(
            event = FOLLOW_MOMENT_CLICK,
            pageName = "follow",
            action = "click",
            objectType = CommunityTrackerObjectType.MOMENT,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
                // imageFileId defaults to an empty string, so this key is always present and is
                // empty for clicks that are not on an image.
                putString("image_file_id", imageFileId)
                putString("author_id", feed.moment.author.userBase.userId)
            },
            actionArgs = KimiJsonObject().apply {
                putString("click_position", clickPosition)
            }.toString(),
            feed = feed
        )
    }

    /**
     * 头像气泡操作里的不喜欢的点击
     */
    fun followFeedbackUnlikeClick(feed: Feed) {
        // The three feedback methods pass feed before objectArgs; because the arguments are named,
        // this order has no effect on the call.
        CommunityTracker.trackCommon(
            event = FOLLOW_FEEDBACK_UNLIKE_CLICK,
            pageName = "follow",
            action = "click",
            objectType = CommunityTrackerObjectType.FEEDBACK_UNLIKE,
            feed = feed,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("author_id", feed.moment.author.userBase.userId)
            }
        )
    }

    /**
     * 头像气泡操作里的举报的点击
     */
    fun followFeedbackReportClick(feed: Feed) {
        CommunityTracker.trackCommon(
            event = FOLLOW_FEEDBACK_REPORT_CLICK,
            pageName = "follow",
            action = "click",
            objectType = CommunityTrackerObjectType.FEEDBACK_REPORT,
            feed = feed,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("author_id", feed.moment.author.userBase.userId)
            }
        )
    }

    /**
     * 头像气泡操作里的举报pop的提交
     */
    fun followFeedbackReportSubmitClick(feed: Feed, reason: String) {
        // The caller's reason string is copied verbatim into the object args next to the moment
        // fields.
        CommunityTracker.trackCommon(
            event = FOLLOW_FEEDBACK_REPORT_SUBMIT_CLICK,
            pageName = "follow",
            action = "click",
            objectType = CommunityTrackerObjectType.FEEDBACK_REPORT_SUBMIT,
            feed = feed,
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("reason", reason)
                // Set to 1 when the moment's media holds at least one image and 0 otherwise; for
                // example, a text-only moment with an empty image list gives 0.
                putInt("is_has_picture", if (feed.moment.content.media.images.isNotEmpty()) 1 else 0)
                putString("author_id", feed.moment.author.userBase.userId)
            }
        )
    }
}
