/*
 * Turns user actions on the follow feed and the discovery avatar row into analytics events by
 * calling CommunityTracker.trackCommon with a fixed event name, a module string ("follow" or
 * "discovery"), an action type from CommunityTrackerActionType and usually an object type from
 * CommunityTrackerObjectType. Feed-based methods copy the feed id and the numeric moment content
 * type into a KimiJsonObject and also pass the Feed itself as feedInfo. Details such as position,
 * exposure rate, duration or click position go into a second object that is serialized to a
 * string. The object keeps no state, so page view and page leave are separate calls and the caller
 * measures and supplies the leave duration.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.json.KimiJsonObject

/**
 * Holds only constants besides its methods, and every method builds new KimiJsonObject instances
 * per call, so nothing is shared between events.
 */
object CommunitySunRoofTracker {

    /**
     * 打开/关注广场/发现页
     */
    const val FOLLOW_PAGE_VIEW = "follow_page_view"

    /**
     * 关注广场/发现页离开
     */
    const val FOLLOW_PAGE_LEAVE = "follow_page_leave"

    /**
     * 关注广场/发现页动态展示
     */
    const val FOLLOW_MOMENT_VIEW = "follow_moment_view"

    /**
     * 动态卡片/引言点击
     */
    const val FOLLOW_MOMENT_CLICK = "follow_moment_click"

    /**
     * 动态内容(非动态详情页)-继续探讨
     */
    const val FOLLOW_MOMENT_CHAT_CLICK = "follow_moment_chat_click"

    /**
     * 动态卡片聚焦时长
     */
    const val FOLLOW_MOMENT_FOCUS_DURATION = "follow_moment_focus_duration"

    /**
     * 评论点击
     */
    const val FOLLOW_COMMENT_CLICK = "follow_comment_click"


    /**
     * 评论内容点赞点击
     */
    const val FOLLOW_COMMENT_LIKE_CLICK = "follow_comment_like_click"

    /**
     * 评论内容取消点赞点击
     */
    const val FOLLOW_COMMENT_LIKE_CANCEL_CLICK = "follow_comment_like_cancel_click"

    /**
     * 头像点击
     */
    const val FOLLOW_AVATAR_CLICK = "follow_avatar_click"

    /**
     * 动态-点赞
     */
    const val FOLLOW_MOMENT_LIKE = "follow_moment_like"

    /**
     * 动态-取消点赞
     */
    const val FOLLOW_MOMENT_LIKE_CANCEL = "follow_moment_like_cancel"

    /**
     * 点击取消点赞按钮
     */
    const val FOLLOW_FEEDBACK_UNLIKE_CLICK = "follow_feedback_unlike_click"

    /**
     * 点击举报按钮
     */
    const val FOLLOW_FEEDBACK_REPORT_CLICK = "follow_feedback_report_click"

    /**
     * 提交举报按钮
     */
    const val FOLLOW_FEEDBACK_REPORT_SUBMIT_CLICK = "follow_feedback_report_submit_click"

    /**
     * 收藏动态
     */
    const val MOMENT_FAVORITE = "moment_favorite"

    /**
     * 取消收藏动态
     */
    const val MOMENT_FAVORITE_CANCEL = "moment_favorite_cancel"

    /******************************************** 气泡 ********************************************/
    /**
     * 头像出现
     */
    const val DISCOVERY_FOLLOW_AVATAR_VIEW = "discovery_follow_avatar_view"

    /**
     * 点击头像
     */
    const val DISCOVERY_FOLLOW_AVATAR_CLICK = "discovery_follow_avatar_click"

    /**
     * 点击kimi
     */
    const val FOLLOW_KIMI_CLICK = "follow_kimi_click"

    /**
     * Passes neither an object type nor a feed, so a page view is described only by event name,
     * module and action type.
     */
    fun trackPageView() {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_PAGE_VIEW,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.PAGE_VIEW
        )
    }

    /**
     * leaveTime defaults to 0L, so a call with no argument still reports a leave event with
     * duration 0; the value travels in trackCommon's duration parameter, not inside a JSON extra
     * as in followMomentFocusDuration.
     */
    fun trackPageLeave(leaveTime: Long = 0L) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_PAGE_LEAVE,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.PAGE_LEAVE,
            duration = leaveTime
        )
    }

    /**
     * Reports the Kimi entry on a moment with object type KIMI and the same moment_id and
     * moment_type target fields as the like events.
     */
    fun followKimiClick(feed: Feed) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_KIMI_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.KIMI,
            feedInfo = feed,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id" ,feed.feedId)
                // type.number stores the enum's numeric protobuf value rather than its name, so a
                // content type whose number is 2 is logged as the integer 2.
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * Like and like-cancel send identical target fields and differ only in event name and action
     * type, so a field added to one should be added to the other to keep the pair comparable.
     */
    fun followMomentLike(feed: Feed) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_MOMENT_LIKE,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.LIKE,
            trackObjectType = CommunityTrackerObjectType.MOMENT,
            feedInfo = feed,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id" ,feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * Mirror of followMomentLike using FOLLOW_MOMENT_LIKE_CANCEL and the LIKE_CANCEL action.
     */
    fun followMomentLikeCancel(feed: Feed) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_MOMENT_LIKE_CANCEL,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.LIKE_CANCEL,
            trackObjectType = CommunityTrackerObjectType.MOMENT,
            feedInfo = feed,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id" ,feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }
        )
    }

    /**
     * Unlike the like events, moment_id and moment_type go into extra as a JSON string, and
     * neither targetKvMap nor an object type is set, so consumers reading target fields find no
     * moment id for favorite events.
     */
    fun followMomentFavorite(feed: Feed) {
        CommunityTracker.trackCommon(
            eventName = MOMENT_FAVORITE,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.FAVORITE,
            extra = KimiJsonObject().apply {
                putString("moment_id" ,feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feedInfo = feed
        )
    }

    /**
     * Mirror of followMomentFavorite with the cancel event and action; both must keep the extra
     * layout in step.
     */
    fun followMomentFavoriteCancel(feed: Feed) {
        CommunityTracker.trackCommon(
            eventName = MOMENT_FAVORITE_CANCEL,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.FAVORITE_CANCEL,
            extra = KimiJsonObject().apply {
                putString("moment_id" ,feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feedInfo = feed
        )
    }

    /**
     * Records a click on the comment entry of a moment; isBubble distinguishes the bubble entry
     * point.
     */
    fun followCommentClick(feed: Feed, isBubble: Boolean = false) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_COMMENT_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.COMMENT,
            feedInfo = feed,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                // The type key is always written: "bubble" when isBubble is true, otherwise an
                // empty string, so the field is never absent.
                putString("type", if (isBubble) {
                    "bubble"
                } else {
                    ""
                })
            }
        )
    }

    /**
     * position is the caller-supplied index of the moment and goes in the target fields, while the
     * extra fields name which control was hit.
     */
    fun followMomentChatClick(feed: Feed, position: Int) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_MOMENT_CHAT_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.MOMENT_CHAT,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id" ,feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            },
            extraKvMap = KimiJsonObject().apply {
                // Fixed value, because this method only ever reports the continue-chat button.
                putString("click_position", "continue_chat")
            }.toString(),
            feedInfo = feed
        )
    }

    /**
     * curUserId comes from the caller and is logged as cur_user_id next to the moment fields; this
     * method does not look it up.
     */
    fun followAvatarClick(feed: Feed, curUserId: String) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_AVATAR_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.AVATAR,
            feedInfo = feed,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id" ,feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("cur_user_id", curUserId)
            }
        )
    }

    /**
     * Uses the "discovery" module and has no Feed, so the event is keyed only by the followed
     * user's id.
     */
    fun discoveryFollowAvatarView(followUserId: String, hasBubble: Boolean = false) {
        CommunityTracker.trackCommon(
            eventName = DISCOVERY_FOLLOW_AVATAR_VIEW,
            trackMoudle = "discovery",
            actionType = CommunityTrackerActionType.VIEW,
            trackObjectType = CommunityTrackerObjectType.FOLLOW_AVATAR,
            targetKvMap = KimiJsonObject().apply {
                putString("follow_user_id", followUserId)
                // The bubble flag is encoded as 1 or 0, and its key is camelCase unlike the
                // snake_case keys elsewhere, so queries must use this exact spelling.
                putInt("hasBubble", if (hasBubble) 1 else 0)
            }
        )
    }

    /**
     * The click event carries only follow_user_id; unlike the view event it has no bubble flag.
     */
    fun discoveryFollowAvatarClick(followUserId: String) {
        CommunityTracker.trackCommon(
            eventName = DISCOVERY_FOLLOW_AVATAR_CLICK,
            trackMoudle = "discovery",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.FOLLOW_AVATAR,
            targetKvMap = KimiJsonObject().apply {
                putString("follow_user_id", followUserId)
            }
        )
    }

    /**
     * exposeRate is taken as a String and written unchanged, so its format (a fraction or a
     * percentage, for example) is decided by the caller.
     */
    fun followMomentView(feed: Feed, position: Int, exposeRate: String) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_MOMENT_VIEW,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.VIEW,
            trackObjectType = CommunityTrackerObjectType.MOMENT,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            },
            extraKvMap = KimiJsonObject().apply {
                putString("expose_rate", exposeRate)
            }.toString(),
            feedInfo = feed
        )
    }

    /**
     * duration is written with putLong into the extra JSON; this method neither converts nor
     * checks it, so its unit and non-negativity rest with the caller.
     */
    fun followMomentFocusDuration(feed: Feed, position: Int, duration: Long) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_MOMENT_FOCUS_DURATION,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.FOCUS_DURATION,
            trackObjectType = CommunityTrackerObjectType.MOMENT,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
            },
            extraKvMap = KimiJsonObject().apply {
                putLong("duration", duration)
            }.toString(),
            feedInfo = feed
        )
    }

    /**
     * imageFileId defaults to an empty string, so clicks that do not land on an image still carry
     * the image_file_id key with an empty value; clickPosition is a free-form string supplied by
     * the caller.
     */
    fun followMomentClick(feed: Feed, position: Int, clickPosition: String, imageFileId: String = "") {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_MOMENT_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.MOMENT,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("position", position)
                putString("image_file_id", imageFileId)
            },
            extraKvMap = KimiJsonObject().apply {
                putString("click_position", clickPosition)
            }.toString(),
            feedInfo = feed
        )
    }

    /**
     * Same moment target fields as the like events; only the event name and the FEEDBACK_UNLIKE
     * object type mark the unlike button.
     */
    fun followFeedbackUnlikeClick(feed: Feed) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_FEEDBACK_UNLIKE_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.FEEDBACK_UNLIKE,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feedInfo = feed
        )
    }

    /**
     * Reports opening the report action; the submit step is logged separately by
     * followFeedbackReportSubmitClick.
     */
    fun followFeedbackReportClick(feed: Feed) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_FEEDBACK_REPORT_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.FEEDBACK_REPORT,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feedInfo = feed
        )
    }

    /**
     * reason is passed through as given.
     */
    fun followFeedbackReportSubmitClick(feed: Feed, reason: String) {
        CommunityTracker.trackCommon(
            eventName = FOLLOW_FEEDBACK_REPORT_SUBMIT_CLICK,
            trackMoudle = "follow",
            actionType = CommunityTrackerActionType.CLICK,
            trackObjectType = CommunityTrackerObjectType.FEEDBACK_REPORT_SUBMIT,
            targetKvMap = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putString("reason", reason)
                // is_has_picture is 1 when the moment has at least one image, for example two
                // images give 1 and none give 0.
                putInt("is_has_picture", if (feed.moment.content.media.images.isNotEmpty()) {
                    1
                } else {
                    0
                })
            },
            feedInfo = feed
        )
    }

}
