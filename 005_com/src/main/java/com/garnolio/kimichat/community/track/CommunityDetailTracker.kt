/*
 * Records analytics events for the moment detail page, the artifact preview page and the HTML
 * creation page, all from one process-wide singleton. Events go out by one of two paths: the
 * private `tracker` builders assemble a `Tracker` with page, object and `stain_chain` fields, to
 * which each caller adds an `action` before calling `track()`; other events are handed whole to
 * `CommunityTracker.trackCommon`. Three pieces of state are shared across calls. `appearTime`
 * pairs `onAppear` with `onDisappear`, `artifactPageEnterTime` pairs the artifact view with its
 * leave, and `exposedSet` de-duplicates question-list exposures until `onDisappear` clears it.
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
 *
 * 社区创作详情埋点
 */
object CommunityDetailTracker {

    /**
     * Log tag used when `onDisappear` prints the measured stay time.
     */
    const val TAG = "CommunityDetailTracker"

    /**
     * 用于统计曝光埋点
     */
    private val exposedSet = ConcurrentSet<CommunityMomentDetailViewModel.RecommendItem>()

    /**
     * Start time of the current detail page visit, set by `onAppear`. A value of 0 means no visit
     * is open, so `onDisappear` sends no leave event.
     */
    private var appearTime: Long = 0L

    /**
     * Event name strings sent as the `Tracker` event or as the `event` of `trackCommon`. Changing
     * a value changes what the analytics backend receives.
     */
    object EventName {
        const val DETAIL_PAGE_ENTER = "moment_detail_page_view"
        const val DETAIL_PAGE_LEAVE = "moment_detail_page_leave"
        const val DETAIL_COMMENT_BOX_CLICK = "moment_detail_comment_box_click"
        const val DETAIL_COMMENT_CLICK = "moment_detail_comment_click"
        const val DETAIL_MORE_COMMENT_CLICK = "moment_detail_more_comment_click"
        const val DETAIL_KIMI_CLICK = "moment_detail_kimi_click"
        const val DETAIL_COMMENT_SUBMIT_CLICK = "moment_detail_comment_comment_send"
        const val DETAIL_QUESTION_LIST_CLICK = "moment_detail_question_list_click"

        const val DETAIL_IMAGE_CLICK = "moment_detail_image_click"
        const val DETAIL_MOMENT_CHAT_CLICK = "moment_detail_moment_chat_click"

        const val DETAIL_MOMENT_EXPAND_CLICK = "moment_detail_expand_click"
        const val DETAIL_MOMENT_LIKE_CLICK = "moment_detail_moment_like"       //点赞动态
        const val DETAIL_MOMENT_LIKE_CANCEL = "moment_detail_moment_like_cancel"       //取消点赞动态
        const val DETAIL_LIKE_CLICK = "moment_detail_like"       //赞评论
        const val DETAIL_LIKE_CANCEL_CLICK = "moment_detail_like_cancel"       //取消赞评论

        const val DETAIL_QUESTION_LIST_SHOW = "moment_detail_question_list_show"

        const val DETAIL_CONTENT_COPY_CLICK = "moment_detail_content_feedback_click"        //动态沉浸层 copy点击
        const val DETAIL_DETAIL_COMMENT_COMMENT_CLICK = "moment_detail_comment_comment_comment_send"  // 二级评论发送

        const val DETAIL_COMMENT_FEEDBACK_CLICK = "moment_detail_comment_feedback_click"
        const val DETAIL_COMMENT_LIKE_CLICK = "moment_detail_comment_like_click"
        const val DETAIL_COMMENT_CANCEL_LIKE_CLICK = "moment_detail_comment_cancel_like_click"
        const val DETAIL_MOMENT_DETAIL_FEEDBACK_UNLIKE_CLICK = "moment_detail_feedback_unlike_click"
        const val DETAIL_MOMENT_DETAIL_FEEDBACK_REPORT_CLICK = "moment_detail_feedback_report_click"
        const val DETAIL_FEEDBACK_REPORT_SUBMIT_CLICK = "moment_detail_feedback_report_submit_click"  //提交点击

        const val DETAIL_FOLLOW = "moment_detail_follow"    //关注上面评论点击
        const val DETAIL_FOLLOW_CANCEL = "moment_detail_follow_cancel"    //取消关注上面评论点击

        const val DETAIL_COMMENT_LIST_SHOW = "moment_detail_comment_list_show"      //询问弹层出现
        const val DETAIL_COMMENT_LIST_CLICK = "moment_detail_comment_list_click"     //询问弹层引导点击

        const val ARTIFACT_DETAIL_PAGE_VIEW = "artifact_detail_page_view"     //artifact文档预览页曝光
        const val ARTIFACT_DETAIL_PAGE_LEAVE = "artifact_detail_page_leave"     //artifact文档预览页离开
        const val ARTIFACT_DETAIL_BUTTON_CLICK = "artifact_detail_button_click"     //artifact文档预览页-按钮点击


        const val CHAT_HTML_PAGE_VIEW = "chat_html_page_view"     //HTML创作页曝光
        const val CHAT_HTML_PAGE_LEAVE = "chat_html_page_leave"     //HTML创作页离开
    }

    /**
     * 是否为污染节点
     */
    private fun isStainNode(eventName: String): Boolean {
        // Only these three click events count as stain nodes. For them `tracker` builds a chain
        // that includes the object type, object args and track via; every other event gets the raw
        // page-only chain.
        return when (eventName) {
            EventName.DETAIL_QUESTION_LIST_CLICK,
            EventName.DETAIL_MOMENT_CHAT_CLICK,
            EventName.DETAIL_KIMI_CLICK -> true
            else -> false
        }
    }

    /**
     * Builds, but does not send, a `Tracker` for the detail page. It sets `page` and adds each
     * optional field only when present: the serialized `pageArgs` and `objectArgs`, a non-null
     * `objectType`, a non-empty `trackVia`, and a non-empty stain chain. Callers must add `action`
     * themselves and call `track()`.
     */
    private fun tracker(
        eventName: String,
        page: String = "moment_detail",
        pageArgs: KimiJsonObject = KimiJsonObject(),
        objectType: String? = null,
        objectArgs: KimiJsonObject = KimiJsonObject(),
        trackVia: String = ""
    ): Tracker {
        val tracker = Tracker(eventName).with("page", page)
        // The JSON objects are attached as their string form, not as nested objects, and only when
        // that string is non-empty.
        if (pageArgs.toString().isNotEmpty()) {
            tracker.with("page_args", pageArgs.toString())
        }
        if (objectType != null) {
            tracker.with("object_type", objectType)
        }
        if (objectArgs.toString().isNotEmpty()) {
            tracker.with("object_args", objectArgs.toString())
        }

        if (trackVia.isNotEmpty()) {
            tracker.with("track_via", trackVia)
        }

        // 对于污染节点 需要处理 object args 的信息
        val stainChain = if (isStainNode(eventName) && objectType != null) {
            // For example, `trackDetailKimiClick` passes `DETAIL_KIMI_CLICK` with object type
            // "kimi", so it reaches this branch. `trackQuestionListShow` passes a non-stain event,
            // so it falls through to the raw chain even though it supplies object args.
            CommunityTracker.generateChainString(page, pageArgs, objectType, objectArgs, trackVia)
        } else {
            CommunityTracker.generateRawChainString(page, pageArgs)
        }

        // An empty chain string is left out entirely rather than sent as an empty field.
        if (stainChain.isNotEmpty()) {
            tracker.with("stain_chain", stainChain)
        }
        return tracker
    }

    /**
     * The time must be recorded before the enter event, so that the later `onDisappear` can
     * measure the stay.
     */
    fun onAppear(momentId: String, momentType: Int) {
        appearTime = currentTimeMillis()
        trackDetailPageEnter(momentId, momentType)
    }

    /**
     * Reports the leave event with the stay duration, then ends the visit. For example, appearing
     * at 1000 ms and disappearing at 4500 ms reports a duration of 3500.
     */
    fun onDisappear(momentId: String, momentType: Int) {
        // Because of this guard, a second `onDisappear` without a new `onAppear` sends no leave
        // event.
        if (appearTime > 0) {
            val duration = currentTimeMillis() - appearTime
            trackDetailPageLeave(momentId, momentType, duration)
            // Resetting to 0 closes the visit so the guard above holds on the next call.
            appearTime = 0L
            Log.d(TAG) { "onDisappear stayTime:$duration ms" }
        }
        // The set is cleared even when no visit was open, so the next visit reports every question
        // exposure again.
        exposedSet.clear()
    }

    /**
     * Set by `artifactDetailPageView` and read by `artifactDetailPageLeave` to compute the stay
     * time. A value of 0 means no view was recorded. The property is public, so other code can
     * change it too.
     */
    var artifactPageEnterTime = 0L


    /**
     * Sends only the view event. No time is stored here; the caller measures the stay and passes
     * it to `chatHtmlPageLeave`.
     */
    fun chatHtmlPageView() {
        CommunityTracker.trackCommon(
            event = EventName.CHAT_HTML_PAGE_VIEW,
            pageName = "chat_html",
            action = "page_view"
        )
    }

    /**
     * The `duration` is forwarded exactly as the caller measured it.
     */
    fun chatHtmlPageLeave(duration: Long) {
        CommunityTracker.trackCommon(
            event = EventName.CHAT_HTML_PAGE_LEAVE,
            pageName = "chat_html",
            action = "page_leave",
            duration = duration
        )
    }


    /**
     * Reports that a preset comment suggestion was shown. The preset's `content` becomes
     * `comment_name`, and `location` defaults to "comment_area".
     */
    fun guessRecommendCommentItemShow(
        feed: Feed,
        item: CommentPreset,
        location: String = "comment_area",
    ) {
        // The moment id and the number of the content type enum make up the page args, the same
        // pattern most `trackCommon` callers below use.
        val momentWrapperPageArgs = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }

        val tapArgs = KimiJsonObject().apply {
            putString("comment_name", item.content)
            putString("location", location)
        }

        CommunityTracker.trackCommon(
            event = EventName.DETAIL_COMMENT_LIST_SHOW,
            pageName = "moment_detail",
            action = "show",
            objectType = "comment_list",
            pageArgs = momentWrapperPageArgs,
            objectArgs = tapArgs,
            feed = feed
        )
    }

    /**
     * Click counterpart of `guessRecommendCommentItemShow`. It sends the same page and object
     * args, so a show and a click for one preset carry matching fields.
     */
    fun guessRecommendCommentItemClick(
        feed: Feed,
        item: CommentPreset,
        location: String = "comment_area",
    ) {
        val momentWrapperPageArgs = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }

        val tapArgs = KimiJsonObject().apply {
            putString("comment_name", item.content)
            putString("location", location)
        }

        CommunityTracker.trackCommon(
            event = EventName.DETAIL_COMMENT_LIST_CLICK,
            pageName = "moment_detail",
            action = "click",
            objectType = "comment_list",
            pageArgs = momentWrapperPageArgs,
            objectArgs = tapArgs,
            feed = feed
        )
    }

    /**
     * When `follow` is true the cancel event and action are sent; when it is false, the follow
     * ones. The default of true therefore reports a cancel.
     */
    fun followClick(
        feed: Feed,
        follow: Boolean = true
    ) {
        val eventName = if (follow) EventName.DETAIL_FOLLOW_CANCEL else EventName.DETAIL_FOLLOW
        val action =
            if (follow) "follow_cancel" else "follow"

        val momentWrapperPageArgs = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }

        CommunityTracker.trackCommon(
            event = eventName,
            pageName = "moment_detail",
            action = action,
            pageArgs = momentWrapperPageArgs,
            feed = feed
        )
    }

    /**
     * Copy click from the moment toolbar. The button type is always the fixed copy label.
     */
    fun toolBarCopyClick(feed: Feed) {
        val momentWrapperPageArgs = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }

        val tapArgs = KimiJsonObject().apply {
            putString("button_type", "复制")
        }

        CommunityTracker.trackCommon(
            event = EventName.DETAIL_CONTENT_COPY_CLICK,
            pageName = "moment_detail",
            action = "click",
            objectType = "content_feedback",
            pageArgs = momentWrapperPageArgs,
            objectArgs = tapArgs,
            feed = feed
        )
    }


    /**
     * Click on a comment's pop-up menu. `comment_id` is the root of the comment's thread,
     * `target_comment_id` is the comment itself, and `cur_comment_id` is empty when `curComment`
     * is null.
     */
    fun commentPopUpClick(
        buttonType: String = "复制",
        feed: Feed,
        comment: Comment,
        curComment: Comment?
    ) {
        val momentWrapperPageArgs = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }

        val tapArgs = KimiJsonObject().apply {
            putString("button_type", buttonType)
            putString("comment_id", comment.rootComment.id)
            putString("target_comment_id", comment.id)
            putString("cur_comment_id", curComment?.id ?: "")
        }

        CommunityTracker.trackCommon(
            event = EventName.DETAIL_COMMENT_FEEDBACK_CLICK,
            pageName = "moment_detail",
            action = "click",
            objectType = "comment_feedback",
            pageArgs = momentWrapperPageArgs,
            objectArgs = tapArgs,
            feed = feed
        )
    }


    /**
     * Must be called before the like state is toggled. `isCancel` reads the current `isLiked`, so
     * calling it afterwards would swap the like and cancel events. The object type carries the
     * like or cancel name while the action is always "click".
     */
    fun commentLikeClick(
        feed: Feed,
        comment: Comment,
        rootComment: Comment? = null,
        curComment: Comment?
    ) {
        // 当前的点赞状态，在点赞前获取 如果已经点赞了，后续会取消点赞
        // 如果没有点赞，后续会点赞
        val isCancel = comment.interactionStatus.isLiked
        val eventName = if (isCancel) {
            EventName.DETAIL_COMMENT_CANCEL_LIKE_CLICK
        } else {
            EventName.DETAIL_COMMENT_LIKE_CLICK
        }

        val actionName = if (isCancel) {
            "comment_cancel_like"
        } else {
            "comment_like"
        }

        val momentWrapperPageArgs = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }

        // `comment_id` comes from the `rootComment` argument, not from `comment.rootComment`, and
        // is empty when that argument is null.
        val tapArgs = KimiJsonObject().apply {
            putString("comment_id", rootComment?.id ?: "")
            putString("target_comment_id", comment.id)
            putString("cur_comment_id", curComment?.id ?: "")
        }
        CommunityTracker.trackCommon(
            event = eventName,
            pageName = "moment_detail",
            action = "click",
            objectType = actionName,
            pageArgs = momentWrapperPageArgs,
            objectArgs = tapArgs,
            feed = feed
        )
    }


    /**
     * Feedback menu click on the moment itself: the dislike event when `isUnLike` is true (the
     * default), otherwise the report event.
     */
    fun commentFeedbackClick(
        isUnLike: Boolean = true,
        feed: Feed
    ) {

        val eventName = if (isUnLike) {
            EventName.DETAIL_MOMENT_DETAIL_FEEDBACK_UNLIKE_CLICK
        } else {
            EventName.DETAIL_MOMENT_DETAIL_FEEDBACK_REPORT_CLICK
        }

        val targetType = if (isUnLike) {
            "feedback_unlike"
        } else {
            "feedback_report"
        }


        val momentWrapperPageArgs = KimiJsonObject().apply {
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
            // A flag of 1 or 0, for example 1 for a moment with two images and 0 for a text-only
            // one.
            putInt("is_has_picture", if (feed.moment.content.media.images.isNotEmpty()) 1 else 0)
        }
        CommunityTracker.trackCommon(
            event = eventName,
            pageName = "moment_detail",
            action = "click",
            objectType = targetType,
            pageArgs = momentWrapperPageArgs,
            feed = feed
        )
    }

    /**
     * Report-submit click. Here the moment id, type and picture flag go into the object args, and
     * no page args are passed.
     */
    fun commentFeedbackSubmitClick(feed: Feed) {
        val tapArgs = KimiJsonObject().apply {
            // The picture flag is 1 only when the image list is present and non-empty; a missing
            // media or image list yields 0.
            putInt("is_has_picture", if (feed.moment.content.media?.images?.isNotEmpty() == true) 1 else 0)
            putString("moment_id", feed.feedId)
            putInt("moment_type", feed.moment.content.type.number)
        }

        CommunityTracker.trackCommon(
            event = EventName.DETAIL_FEEDBACK_REPORT_SUBMIT_CLICK,
            pageName = "moment_detail",
            action = "click",
            objectType = "feedback_report_submit",
            objectArgs = tapArgs,
            feed = feed
        )
    }

    /**
     * Stores the enter time before reporting the view, so the matching leave can compute the stay.
     */
    fun artifactDetailPageView() {
        artifactPageEnterTime = currentTimeMillis()
        CommunityTracker.trackCommon(
            event = EventName.ARTIFACT_DETAIL_PAGE_VIEW,
            pageName = "artifact_detail",
            action = "page_view"
        )
    }

    /**
     * Reports the leave with the elapsed time, for example 2500 for a view at 10000 ms and a leave
     * at 12500 ms. With no recorded view the duration is 0.
     */
    fun artifactDetailPageLeave() {
        CommunityTracker.trackCommon(
            event = EventName.ARTIFACT_DETAIL_PAGE_LEAVE,
            pageName = "artifact_detail",
            action = "page_leave",
            duration = if (artifactPageEnterTime > 0) {
                currentTimeMillis() - artifactPageEnterTime
            } else {
                0L
            }
        )
    }

    /**
     * Button click on the artifact preview. The artifact type goes into the page args; the button
     * name and type go into the object args.
     */
    fun artifactDetailButtonClick(
        buttonName: String,
        buttonType: String,
        artifactType: String
    ) {

        val pageArgs = KimiJsonObject().apply {
            putString("artifact_type", artifactType)
        }

        val tapArgs = KimiJsonObject().apply {
            putString("button_name", buttonName)
            putString("button_type", buttonType)
        }
        CommunityTracker.trackCommon(
            event = EventName.ARTIFACT_DETAIL_BUTTON_CLICK,
            pageName = "artifact_detail",
            action = "click",
            objectType = "button",
            pageArgs = pageArgs,
            objectArgs = tapArgs
        )
    }


    /**
     * A call that passes only an event name resolves to this overload, because Kotlin prefers the
     * candidate that needs no default values. Such a call carries no page args and always uses the
     * page-only raw chain, even for stain events.
     */
    private fun tracker(
        eventName: String
    ): Tracker {
        val stainChain = CommunityTracker.generateRawChainString("moment_detail")
        return Tracker(eventName)
            .with("page", "moment_detail")
            .with("stain_chain", stainChain)
    }

    /**
     * 进入详情页埋点
     */
    private fun trackDetailPageEnter(momentId: String, momentType: Int) {
        // The moment id and type passed to `onAppear` become the page args of the enter event.
        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", momentId)
            putInt("moment_type", momentType)
        }

        // The named `pageArgs` argument sends this call to the defaulted builder, not to the
        // single-argument overload.
        tracker(EventName.DETAIL_PAGE_ENTER, pageArgs = pageArgs)
            .with("action", "page_view")
            .track()
    }


    /**
     * 离开详情埋点
     */
    private fun trackDetailPageLeave(momentId: String, momentType: Int, duration: Long) {
        // The duration appears twice: as `page_duration` inside the page args JSON, and as the
        // top-level `cur_page_duration` field added below.
        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", momentId)
            putInt("moment_type", momentType)
            putLong("page_duration", duration)
        }

        tracker(EventName.DETAIL_PAGE_LEAVE, pageArgs = pageArgs)
            .with("action", "page_leave")
            .with("cur_page_duration", duration)
            .track()
    }

    /**
     * 底部区域点击埋点
     */
    fun trackDetailCommentBoxClick(
        momentWrapper: Feed,
        objectType: String = "comment_box",
        position: String,
    ) {
        // Only `id` and `type` of this wrapper are read here. The id comes from `moment.id`,
        // whereas the `trackCommon` callers use `feed.feedId`.
        val wrapper = CommunityTracker.MomentWrapper(
            via = momentWrapper.recEventLog.via,
            trackVia = momentWrapper.recEventLog.trackVia,
            id = momentWrapper.moment.id,
            type = momentWrapper.moment.content.type.number
        )
        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
        }

        val objectArgs = KimiJsonObject().apply {
            putString("position", position)
        }

        // Not a stain event, so the chain is the raw one. `position` travels in the object args
        // and the object type defaults to "comment_box".
        tracker(
            eventName = EventName.DETAIL_COMMENT_BOX_CLICK,
            pageArgs = pageArgs,
            objectType = objectType,
            objectArgs = objectArgs
        ).with("action", "click")
            .track()
    }

    /**
     * 更多评论区域点击埋点
     */
    fun trackDetailMoreCommentClick(momentWrapper: Feed) {

        // Same moment page args as the comment box click. The `via` and `trackVia` values are read
        // but not sent by this method.
        val wrapper = CommunityTracker.MomentWrapper(
            via = momentWrapper.recEventLog.via,
            trackVia = momentWrapper.recEventLog.trackVia,
            id = momentWrapper.moment.id,
            type = momentWrapper.moment.content.type.number
        )

        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
        }

        // No object args are passed, so the builder's default empty object is serialized and
        // attached if its string form is non-empty.
        tracker(
            eventName = EventName.DETAIL_MORE_COMMENT_CLICK,
            pageArgs = pageArgs,
            objectType = "more_comment"
        ).with("action", "click")
            .track()
    }

    /**
     * 评论区域点击埋点
     */
    fun trackDetailCommentClick(momentWrapper: Feed) {
        // Builds the same page args as the more-comments click, with the object type "comment".
        val wrapper = CommunityTracker.MomentWrapper(
            via = momentWrapper.recEventLog.via,
            trackVia = momentWrapper.recEventLog.trackVia,
            id = momentWrapper.moment.id,
            type = momentWrapper.moment.content.type.number
        )

        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
        }

        // Not a stain event, so only the raw page chain is attached.
        tracker(
            eventName = EventName.DETAIL_COMMENT_CLICK,
            pageArgs = pageArgs,
            objectType = "comment"
        )
            .with("action", "click")
            .track()
    }


    /**
     * 点击 kimi 的埋点
     */
    fun trackDetailKimiClick(momentWrapper: Feed) {
        // The Kimi click is a stain node, so its chain carries this event's object info and track
        // via.
        val wrapper = CommunityTracker.MomentWrapper(
            via = momentWrapper.recEventLog.via,
            trackVia = momentWrapper.recEventLog.trackVia,
            id = momentWrapper.moment.id,
            type = momentWrapper.moment.content.type.number
        )

        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
        }

        // `trackVia` both feeds the stain chain and, when non-empty, is sent as the `track_via`
        // field.
        tracker(
            eventName = EventName.DETAIL_KIMI_CLICK,
            pageArgs = pageArgs,
            objectType = "kimi",
            trackVia = wrapper.trackVia
        ).with("action", "click")
            .track()
    }

    /**
     * 点击发送的埋点
     */
    fun trackSubmitCommentClick(
        isTopLevel: Boolean = true,
        hasMentions: Int = 0,
        feed: Feed,
        comment: Comment,
        curComment: Comment?
    ) {
        // A top-level comment sends the comment-send event; a reply sends the second-level event
        // with the full thread ids.
        if (isTopLevel) {
            val momentWrapperPageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }

            val tapArgs = KimiJsonObject().apply {
                // In the top-level branch `comment` is not read; `comment_id` comes from
                // `curComment`, which callers pass as null here, giving an empty id.
                putString("comment_id", curComment?.id ?: "")  // 顶层评论给入参 传null
                putInt("has_mentions", hasMentions)
            }

            CommunityTracker.trackCommon(
                event = EventName.DETAIL_COMMENT_SUBMIT_CLICK,
                pageName = "moment_detail",
                action = "comment_send",
                objectType = "comment",
                pageArgs = momentWrapperPageArgs,
                objectArgs = tapArgs,
                feed = feed
            )
        } else {
            val momentWrapperPageArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            }

            val tapArgs = KimiJsonObject().apply {
                // In the reply branch `comment_id` is the root of `curComment`'s thread, and
                // `target_comment_id` is the comment being replied to.
                putString("comment_id", curComment?.rootComment?.id ?: "")  // 二级评论给入参 传入
                putString("target_comment_id", comment.id)
                putString("cur_comment_id", curComment?.id ?: "")
                putInt("has_mentions", hasMentions)
            }

            CommunityTracker.trackCommon(
                event = EventName.DETAIL_DETAIL_COMMENT_COMMENT_CLICK,
                pageName = "moment_detail",
                action = "comment_send",
                objectType = "comment_comment",
                pageArgs = momentWrapperPageArgs,
                objectArgs = tapArgs,
                feed = feed
            )
        }
    }

    /**
     * 当询问类型的过程中去重曝光上报
     */
    fun addExposedQuestion(momentWrapper: Feed, item: CommunityMomentDetailViewModel.RecommendItem) {
        // Each item is reported once per visit, judged by `RecommendItem` equality, until
        // `onDisappear` clears the set.
        if (!exposedSet.contains(item)) {
            exposedSet.add(item)
            trackQuestionListShow(momentWrapper, item)
        }
    }

    /**
     * 询问列表开始展示埋点
     */
    private fun trackQuestionListShow(
        momentWrapper: Feed,
        item: CommunityMomentDetailViewModel.RecommendItem
    ) {

        // Null-safe reads with an empty-string fallback, so a missing event log still yields a
        // wrapper.
        val via = momentWrapper.recEventLog?.via ?: ""
        val trackVia = momentWrapper.recEventLog?.trackVia ?: ""

        val wrapper = CommunityTracker.MomentWrapper(
            via = via,
            trackVia = trackVia,
            id = momentWrapper.moment.id,
            type = momentWrapper.moment.content.type.number
        )

        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
        }

        val objectArgs = KimiJsonObject().apply {
            putString("question_name", item.title)
            putString("question_id", item.id)
        }

        // Not a stain event, so the raw chain is used. `via` is added as an extra top-level field
        // besides `track_via`.
        tracker(
            eventName = EventName.DETAIL_QUESTION_LIST_SHOW,
            pageArgs = pageArgs,
            objectType = "question_list",
            objectArgs = objectArgs,
            trackVia = wrapper.trackVia
        ).with("via", wrapper.via)
            .with("action", "show")
            .track()
    }

    /**
     * 询问列表点击事件埋点
     */
    fun trackQuestionListClick(
        momentWrapper: Feed,
        item: CommunityMomentDetailViewModel.RecommendItem
    ) {

        // Reads `via` and `trackVia` with the same empty-string fallback as the show event.
        val via = momentWrapper.recEventLog?.via ?: ""
        val trackVia = momentWrapper.recEventLog?.trackVia ?: ""

        val wrapper = CommunityTracker.MomentWrapper(
            via = via,
            trackVia = trackVia,
            id = momentWrapper.moment.id,
            type = momentWrapper.moment.content.type.number
        )

        val pageArgs = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
        }

        val objectArgs = KimiJsonObject().apply {
            putString("question_name", item.title)
            putString("question_id", item.id)
        }

        // A stain node, unlike the show event. Its chain includes the question-list object args,
        // so the clicked question's name and id become part of `stain_chain`.
        tracker(
            eventName = EventName.DETAIL_QUESTION_LIST_CLICK,
            pageArgs = pageArgs,
            objectType = "question_list",
            objectArgs = objectArgs,
            trackVia = wrapper.trackVia
        ).with("via", wrapper.via)
            .with("action", "click")
            .track()
    }


}
