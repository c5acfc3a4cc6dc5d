/*
 * Reports analytics events for the moment detail page: entering and leaving it, clicks on the
 * comment box, comments, Kimi and recommended questions, comment sends, likes, feedback, copy and
 * follow, plus shown recommendation items. Some events are built directly with a Tracker from
 * `tracker()`. The rest go through `CommunityTracker.trackCommon`, with page fixed to
 * "moment_detail" and moment id and type passed as a page_args JSON string. Two pieces of state
 * are kept process-wide. `appearTime` pairs `onAppear` with `onDisappear`, so the leave event can
 * carry the stay duration. `exposedSet` makes sure each recommended question is reported as shown
 * only once until `onDisappear` clears it.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.track.Tracker
import io.ktor.util.collections.ConcurrentSet

/**
 * A singleton, so `appearTime` and `exposedSet` are shared by every detail page that calls into
 * it. Overlapping visits therefore overwrite each other's timestamp and share one dedupe set.
 */
object CommunityDetailTracker {
    /**
     * Holds the recommended-question items already reported as shown during the current visit,
     * compared by the item's own equality. It is a concurrent set, so calls from different threads
     * can use it without extra locking.
     */
    private val exposedSet = ConcurrentSet<CommunityMomentDetailViewModel.RecommendItem>()
    /**
     * Timestamp from `currentTimeMillis()` of the latest `onAppear`; the log in `onDisappear`
     * reports the derived duration in ms. A value of 0 means no visit is open, which is what
     * `onDisappear` checks before reporting a leave.
     */
    private var appearTime = 0L

    /**
     * 页面可见时调用
     */
    fun onAppear(momentId: String, momentType: Int) {
        // Stored before the enter event is sent. A second `onAppear` without a `onDisappear` in
        // between overwrites it, so the duration is measured from the latest call.
        appearTime = currentTimeMillis()
        trackDetailPageEnter(momentId, momentType)
    }

    /**
     * 页面不可见时调用
     */
    fun onDisappear(momentId: String, momentType: Int) {
        // Sends the leave event only after a matching `onAppear`. For example, an appear at 10_000
        // and a disappear at 13_500 report a duration of 3500.
        if (appearTime > 0) {
            val duration = currentTimeMillis() - appearTime
            trackDetailPageLeave(momentId, momentType, duration)
            // Reset so that a repeated `onDisappear` does not report the same visit a second time.
            appearTime = 0L
            Log.d(TAG) { "onDisappear stayTime:$duration ms" }
        }

        // Runs even when no leave event was sent, so the next visit reports recommended-question
        // shows afresh.
        exposedSet.clear()
    }

    // 详情页通用埋点：带上 page 和原始染色链
    private fun tracker(eventName: String): Tracker {
        // The raw stain chain is rebuilt on every call, so each event reflects the chain state at
        // the moment it is sent.
        val stainChain = CommunityTracker.generateRawChainString("moment_detail")
        // Every event started here carries page and stain_chain. The Kimi and question-list clicks
        // add another stain_chain afterwards, and how a repeated key resolves is decided by
        // `Tracker.with`.
        return Tracker(eventName).with("page", "moment_detail").with("stain_chain", stainChain)
    }

    // 页面进入事件
    private fun trackDetailPageEnter(momentId: String, momentType: Int) {
        // The page_args value is a JSON string holding moment_id and moment_type, not a nested
        // object.
        tracker(EventName.DETAIL_PAGE_ENTER)
            .with("action", "page_view")
            .with("page_args", KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            }.toString())
            .track()
    }

    // 页面离开事件
    private fun trackDetailPageLeave(momentId: String, momentType: Int, duration: Long) {
        // The duration is sent twice: as page_duration inside page_args and as the top-level
        // cur_page_duration.
        tracker(EventName.DETAIL_PAGE_LEAVE)
            .with("action", "page_leave")
            .with("page_args", KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
                putLong("page_duration", duration)
            }.toString())
            .with("cur_page_duration", duration.toLong())
            .track()
    }

    fun trackDetailCommentBoxClick(feed: Feed) {
        // The wrapper bundles recommendation via/trackVia with the moment id and the numeric
        // content type. Only `id` and `type` are read from it below.
        val wrappedKey = CommunityTracker.MomentWrapper(
            feed.recEventLog.via,
            feed.recEventLog.trackVia,
            feed.moment.id,
            feed.moment.content.type.number
        )
        // Differs from `trackDetailCommentClick` only in the event name and in object_type
        // "comment_box".
        tracker(EventName.DETAIL_COMMENT_BOX_CLICK)
            .with("action", "click")
            .with("page_args", KimiJsonObject().apply {
                putString("moment_id", wrappedKey.id)
                putInt("moment_type", wrappedKey.type)
            }.toString())
            .with("object_type", "comment_box")
            .track()
    }

    fun trackDetailCommentClick(feed: Feed) {
        // Same payload as the comment-box click, but with object_type "comment".
        val wrappedKey = CommunityTracker.MomentWrapper(
            feed.recEventLog.via,
            feed.recEventLog.trackVia,
            feed.moment.id,
            feed.moment.content.type.number
        )
        tracker(EventName.DETAIL_COMMENT_CLICK)
            .with("action", "click")
            .with("page_args", KimiJsonObject().apply {
                putString("moment_id", wrappedKey.id)
                putInt("moment_type", wrappedKey.type)
            }.toString())
            .with("object_type", "comment")
            .track()
    }

    fun trackDetailKimiClick(feed: Feed) {
        val wrappedKey = CommunityTracker.MomentWrapper(
            feed.recEventLog.via,
            feed.recEventLog.trackVia,
            feed.moment.id,
            feed.moment.content.type.number
        )
        // Builds a chain that starts from "kimi" with empty args and the moment's trackVia, so a
        // later page can attribute its visit to this click.
        val stainChain = CommunityTracker.generateChainString("kimi", KimiJsonObject(), wrappedKey.trackVia)
        tracker(EventName.DETAIL_KIMI_CLICK)
            .with("action", "click")
            .with("page_args", KimiJsonObject().apply {
                putString("moment_id", wrappedKey.id)
                putInt("moment_type", wrappedKey.type)
            }.toString())
            .with("object_type", "kimi")
            .with("stain_chain", stainChain)
            .track()
    }

    /**
     * Only the first call for a given item in a visit emits a show event. Later calls do nothing
     * until `onDisappear` clears the set.
     */
    fun addExposedQuestion(feed: Feed, item: CommunityMomentDetailViewModel.RecommendItem) {
        if (!exposedSet.contains(item)) {
            exposedSet.add(item)
            trackQuestionListShow(feed, item)
        }
    }

    private fun trackQuestionListShow(feed: Feed, item: CommunityMomentDetailViewModel.RecommendItem) {
        // `recEventLog` is read null-safely here, with missing via or trackVia sent as empty
        // strings.
        val via = feed.recEventLog?.via ?: ""
        val trackVia = feed.recEventLog?.trackVia ?: ""
        val wrappedKey = CommunityTracker.MomentWrapper(
            via,
            trackVia,
            feed.moment.id,
            feed.moment.content.type.number
        )

        // Unlike the click events above, this one also sends via and track_via at the top level.
        tracker(EventName.DETAIL_QUESTION_LIST_SHOW)
            .with("via", wrappedKey.via)
            .with("track_via", wrappedKey.trackVia)
            .with("action", "show")
            .with("page_args", KimiJsonObject().apply {
                putString("moment_id", wrappedKey.id)
                putInt("moment_type", wrappedKey.type)
            }.toString())
            .with("object_type", "question_list")
            .with("object_args", KimiJsonObject().apply {
                putString("question_name", item.title)
                putString("question_id", item.id)
            }.toString())
            .track()
    }

    fun trackQuestionListClick(feed: Feed, item: CommunityMomentDetailViewModel.RecommendItem) {
        // The same object is used twice: serialized as object_args and passed to
        // `generateChainString`. This keeps the question name and id identical in both places.
        val argsObject = KimiJsonObject().apply {
            putString("question_name", item.title)
            putString("question_id", item.id)
        }
        val args = argsObject.toString()
        val via = feed.recEventLog?.via ?: ""
        val trackVia = feed.recEventLog?.trackVia ?: ""
        val wrappedKey = CommunityTracker.MomentWrapper(
            via,
            trackVia,
            feed.moment.id,
            feed.moment.content.type.number
        )
        // The chain starts at "question_list" with this question's args, linking the next page to
        // the clicked question.
        val stainChain = CommunityTracker.generateChainString("question_list", argsObject, wrappedKey.trackVia)
        tracker(EventName.DETAIL_QUESTION_LIST_CLICK)
            .with("via", wrappedKey.via)
            .with("track_via", wrappedKey.trackVia)
            .with("action", "click")
            .with("page_args", KimiJsonObject().apply {
                putString("moment_id", wrappedKey.id)
                putInt("moment_type", wrappedKey.type)
            }.toString())
            .with("object_type", "question_list")
            .with("object_args", args)
            .with("stain_chain", stainChain)
            .track()
    }

    /**
     * `isSend` chooses between a top-level comment send and a reply sent from inside a comment
     * thread. `hasMentions` is sent as given, and a null `curComment` sends an empty comment_id.
     */
    fun trackSubmitCommentClick(isSend: Boolean = true, hasMentions: Int = 0, feed: Feed, comment: Comment, curComment: Comment?) {
        if (isSend) {
            // Here moment_id comes from `feed.feedId`, not from `moment.id` as in the
            // Tracker-based events above.
            CommunityTracker.trackCommon(
                eventName = EventName.DETAIL_COMMENT_SUBMIT_CLICK,
                page = "moment_detail",
                action = "comment_send",
                objectType = "comment",
                jsonObject = KimiJsonObject().apply {
                    putString("comment_id", curComment?.id ?: "")
                    putInt("has_mentions", hasMentions)
                },
                pageArgs = KimiJsonObject().apply {
                    putString("moment_id", feed.feedId)
                    putInt("moment_type", feed.moment.content.type.number)
                }.toString(),
                feed = feed,
            )
        } else {
            // 第二层及以上评论点评论按钮发送
            CommunityTracker.trackCommon(
                eventName = EventName.DETAIL_DETAIL_COMMENT_COMMENT_CLICK,
                page = "moment_detail",
                action = "comment_send",
                objectType = "comment_comment",
                jsonObject = KimiJsonObject().apply {
                    // For replies, comment_id is the root of `curComment`, target_comment_id is
                    // the comment being replied to, and cur_comment_id is `curComment` itself.
                    // Each nullable part falls back to an empty string.
                    putString("comment_id", curComment?.rootComment?.id ?: "")
                    putString("target_comment_id", comment.id)
                    putString("cur_comment_id", curComment?.id ?: "")
                    putInt("has_mentions", hasMentions)
                },
                pageArgs = KimiJsonObject().apply {
                    putString("moment_id", feed.feedId)
                    putInt("moment_type", feed.moment.content.type.number)
                }.toString(),
                feed = feed,
            )
        }
    }

    /**
     *  ### 内容页：点击评论
     *  pos: 点击位置，输入框处为 comment_box，回复框处为 comment_area
     *  comment_name：置灰的评论
     */
    fun guessRecommendCommentItemClick(feed: Feed, preset: CommentPreset, pos: String = "comment_area") {
        // comment_name is the preset's text, and location is the caller's `pos`, which defaults to
        // "comment_area".
        CommunityTracker.trackCommon(
            eventName = EventName.DETAIL_COMMENT_LIST_CLICK,
            page = "moment_detail",
            action = "click",
            objectType = "comment_list",
            jsonObject = KimiJsonObject().apply {
                putString("comment_name", preset.content)
                putString("location", pos)
            },
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feed = feed,
        )
    }

    /**
     * Guess 评论推荐 item show
     */
    fun guessRecommendCommentItemShow(feed: Feed, preset: CommentPreset, pos: String = "comment_area") {
        // There is no dedupe here, unlike `addExposedQuestion`, so every call sends a show event.
        CommunityTracker.trackCommon(
            eventName = EventName.DETAIL_COMMENT_LIST_SHOW,
            page = "moment_detail",
            action = "show",
            objectType = "comment_list",
            jsonObject = KimiJsonObject().apply {
                putString("comment_name", preset.content)
                putString("location", pos)
            },
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feed = feed,
        )
    }

    /**
     * 点击复制按钮
     */
    fun toolBarCopyClick(feed: Feed) {
        // button_type is a fixed literal, and object_type "content_feedback" is the same as for
        // other content feedback buttons.
        CommunityTracker.trackCommon(
            eventName = EventName.DETAIL_CONTENT_COPY_CLICK,
            page = "moment_detail",
            action = "click",
            objectType = "content_feedback",
            jsonObject = KimiJsonObject().apply {
                putString("button_type", "复制")
            },
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feed = feed
        )
    }

    /**
     * `type` defaults to the same literal as the copy button. comment_id is taken from
     * `comment.rootComment`, which is read without a null check.
     */
    fun commentPopUpClick(type: String = "复制", feed: Feed, comment: Comment, curComment: Comment?) {
        CommunityTracker.trackCommon(
            eventName = EventName.DETAIL_COMMENT_FEEDBACK_CLICK,
            page = "moment_detail",
            action = "click",
            objectType = "comment_feedback",
            jsonObject = KimiJsonObject().apply {
                putString("button_type", type)
                putString("comment_id", comment.rootComment.id)
                putString("target_comment_id", comment.id)
                putString("cur_comment_id", curComment?.id ?: "")
            },
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feed = feed
        )
    }

    /**
     * 评论点赞
     * @param feed moment详情
     * @param comment 当前评论对象（当点击评论的点赞按钮时为一级评论，点击回复的点赞为二级评论）
     * @param rootComment 一级评论对象（当点击评论的点赞按钮时为 null）
     * @param curComment 当前层的一级或二级评论对象（当点击评论的点赞按钮时为 null）
     */
    fun commentLikeClick(feed: Feed, comment: Comment, rootComment: Comment? = null, curComment: Comment?) {
        // The event and object type follow `isLiked` as it is when this is called: true sends the
        // cancel-like event, false sends the like event. Whether the caller calls before or after
        // updating the status therefore decides which one is reported.
        CommunityTracker.trackCommon(
            eventName = if (comment.interactionStatus.isLiked) EventName.DETAIL_COMMENT_CANCEL_LIKE_CLICK else EventName.DETAIL_COMMENT_LIKE_CLICK,
            page = "moment_detail",
            action = "click",
            objectType = if (comment.interactionStatus.isLiked) "comment_cancel_like" else "comment_like",
            jsonObject = KimiJsonObject().apply {
                putString("comment_id", rootComment?.id ?: "")
                putString("target_comment_id", comment.id)
                putString("cur_comment_id", curComment?.id ?: "")
            },
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feed = feed
        )
    }

    /**
     * 评论反馈
     * @param isUnlike 屏蔽评论
     */
    fun commentFeedbackClick(isUnlike: Boolean = true, feed: Feed) {
        // `isUnlike` picks between the unlike and report events. No object args are passed, and
        // is_has_picture goes into page_args: 1 when the moment has any images, otherwise 0.
        CommunityTracker.trackCommon(
            eventName = if (isUnlike) EventName.DETAIL_MOMENT_DETAIL_FEEDBACK_UNLIKE_CLICK else EventName.DETAIL_MOMENT_DETAIL_FEEDBACK_REPORT_CLICK,
            page = "moment_detail",
            action = "click",
            objectType = if (isUnlike) "feedback_unlike" else "feedback_report",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
                putInt("is_has_picture", if (feed.moment.content.media.images.isEmpty()) 0 else 1)
            }.toString(),
            feed = feed
        )
    }

    /**
     * 评论反馈确认提交点击事件
     */
    fun commentFeedbackSubmitClick(feed: Feed) {
        // Unlike the other calls, moment id, type and is_has_picture go into the object JSON and
        // no pageArgs are passed. Media is read null-safely, so a missing media object counts as
        // no picture.
        CommunityTracker.trackCommon(
            eventName = EventName.DETAIL_FEEDBACK_REPORT_SUBMIT_CLICK,
            page = "moment_detail",
            action = "click",
            objectType = "feedback_report_submit",
            jsonObject = KimiJsonObject().apply {
                putInt("is_has_picture", if (feed.moment.content.media?.images.isNullOrEmpty()) 0 else 1)
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * 关注
     */
    fun followClick(feed: Feed, isUnlike: Boolean = true) {
        // `isUnlike` true sends follow_cancel and false sends follow. No object type or args are
        // passed.
        CommunityTracker.trackCommon(
            eventName = if (isUnlike) EventName.DETAIL_FOLLOW_CANCEL else EventName.DETAIL_FOLLOW,
            page = "moment_detail",
            action = if (isUnlike) "follow_cancel" else "follow",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }.toString(),
            feed = feed
        )
    }

    /**
     * These values are the event names that reach analytics, so changing one changes the name
     * recorded for that event.
     */
    object EventName {
        const val DETAIL_PAGE_ENTER = "moment_detail_page_view"
        const val DETAIL_PAGE_LEAVE = "moment_detail_page_leave"
        const val DETAIL_COMMENT_BOX_CLICK = "moment_detail_comment_box_click"
        const val DETAIL_COMMENT_CLICK = "moment_detail_comment_click"
        const val DETAIL_KIMI_CLICK = "moment_detail_kimi_click"
        /**
         * Used for top-level comment sends in `trackSubmitCommentClick`.
         */
        const val DETAIL_COMMENT_SUBMIT_CLICK = "moment_detail_comment_comment_send"
        const val DETAIL_QUESTION_LIST_CLICK = "moment_detail_question_list_click"
        const val DETAIL_IMAGE_CLICK = "moment_detail_image_click"
        const val DETAIL_MOMENT_CHAT_CLICK = "moment_detail_moment_chat_click"
        const val DETAIL_LIKE_CLICK = "moment_detail_like"
        const val DETAIL_LIKE_CANCEL_CLICK = "moment_detail_like_cancel"
        const val DETAIL_QUESTION_LIST_SHOW = "moment_detail_question_list_show"

        /**
         * Used by the copy button in `toolBarCopyClick`.
         */
        const val DETAIL_CONTENT_COPY_CLICK = "moment_detail_content_feedback_click"

        /**
         * Used for replies sent from within a comment thread in `trackSubmitCommentClick`.
         */
        const val DETAIL_DETAIL_COMMENT_COMMENT_CLICK = "moment_detail_comment_comment_comment_send"

        const val DETAIL_COMMENT_FEEDBACK_CLICK = "moment_detail_comment_feedback_click"
        const val DETAIL_COMMENT_LIKE_CLICK = "moment_detail_comment_like_click"
        const val DETAIL_COMMENT_CANCEL_LIKE_CLICK = "moment_detail_comment_cancel_like_click"
        const val DETAIL_MOMENT_DETAIL_FEEDBACK_UNLIKE_CLICK = "moment_detail_feedback_unlike_click"
        const val DETAIL_MOMENT_DETAIL_FEEDBACK_REPORT_CLICK = "moment_detail_feedback_report_click"
        const val DETAIL_FEEDBACK_REPORT_SUBMIT_CLICK = "moment_detail_feedback_report_submit_click"
        const val DETAIL_FOLLOW = "moment_detail_follow"
        const val DETAIL_FOLLOW_CANCEL = "moment_detail_follow_cancel"
        const val DETAIL_COMMENT_LIST_SHOW = "moment_detail_comment_list_show"
        const val DETAIL_COMMENT_LIST_CLICK = "moment_detail_comment_list_click"
    }

    /**
     * Log tag for the stay-duration message in `onDisappear`.
     */
    const val TAG = "CommunityDetailTracker"
}
