/*
 * Builds and sends analytics events for the discovery feed, moment detail, chat detail and picture
 * preview screens. Each event goes through a Tracker builder that collects fields via with() and
 * is sent by track(). Most methods start from tracker(), which adds page=discovery and, when
 * StainWrapper yields a non-empty raw chain, a stain_chain field. trackCommon instead builds its
 * own Tracker and picks the kind of chain by event name. Page timing lives in appearTime, set by
 * onAppear and reset by onDisappear. Card exposure lives in exposedMap, keyed by list position:
 * trackDiscoveryCardFocusStart adds entries, the end, clear and flush methods report the lasting
 * ones and remove them, and onAppear clears the map without reporting.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getConcurrentHashMap
import com.garnolio.kimichat.common.json.KimiJsonArray
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker

/**
 * A singleton, so appearTime and exposedMap are shared by every caller in the process, and the
 * exposure bookkeeping assumes one discovery list at a time.
 */
object CommunityTracker {
    const val TAG = "CommunityTracker"

    /**
     * These are the event name strings passed to Tracker. trackCommon's chain selection also
     * matches some event names that are written as literals there rather than listed here.
     */
    object EventName {
        const val DISCOVERY_MOMENT_CLICK = "discovery_moment_click"
        const val DISCOVERY_COMMENT_CLICK = "discovery_comment_click"
        const val DISCOVERY_COMMENT_LIKE_CLICK = "discovery_comment_like_click"
        const val DISCOVERY_KIMI_CLICK = "discovery_kimi_click"
        const val DISCOVERY_KIMI_QUESTION_CLICK = "discovery_kimi_question_click"
        const val DISCOVERY_MOMENT_VIEW = "discovery_moment_view"
        const val DISCOVERY_MOMENT_FOCUS_DURATION = "discovery_moment_focus_duration"
        const val DISCOVERY_PAGE_VIEW = "discovery_page_view"
        const val DISCOVERY_PAGE_LEAVE = "discovery_page_leave"
        const val DISCOVERY_MOMENT_CHAT_CLICK = "discovery_moment_chat_click"
        const val DISCOVERY_AVATAR_CLICK = "discovery_avatar_click"
        const val DISCOVERY_MOMENT_LIKE_CLICK = "discovery_moment_like"
        const val DISCOVERY_MOMENT_LIKE_CANCEL_CLICK = "discovery_moment_like_cancel"

        const val DISCOVERY_FEEDBACK_UNLIKE_CLICK = "discovery_feedback_unlike_click"
        const val DISCOVERY_FEEDBACK_REPORT_CLICK = "discovery_feedback_report_click"
        const val DISCOVERY_FEEDBACK_REPORT_SUBMIT_CLICK = "discovery_feedback_report_submit_click"

        const val DISCOVERY_PERSONAL_HOMEPAGE_BUTTON_CLICK = "discovery_personal_homepage_button_click"

        const val COMMENT_INPUT_AT_KIMI_CLICK = "input_at_kimi_click"
        const val COMMENT_AT_KIMI_CLICK = "comment_at_kimi_click"

        const val DISCOVERY_INTEREST_VIEW = "discovery_interest_view"
        const val DISCOVERY_INTEREST_CLICK = "discovery_interest_click"
        const val DISCOVERY_INTEREST_POP_VIEW = "interest_pop_view"
        const val DISCOVERY_INTEREST_BUTTON_CLICK = "interest_button_click"
        const val DISCOVERY_INTEREST_CONFIRM_CLICK = "interest_confirm_click"

        const val CHAT_DETAIL_SHARE_MOMENT_BUBBLE_VIEW = "chat_detail_share_moment_bubble_view"
        const val CHAT_DETAIL_SHARE_MOMENT_CLICK = "chat_detail_share_moment_click"
        const val CHAT_DETAIL_TO_PUBLISH_CLICK = "chat_detail_to_publish_click"

        // 对话窗口的图片预览页 的 事件
        const val PICTURE_PREVIEW_BUTTON_VIEW = "picture_preview_button_view" // 按钮曝光
        const val PICTURE_PREVIEW_BUTTON_CLICK = "picture_preview_button_click" // 按钮点击
        const val CHAT_DETAIL_PICTURE_CLOSE_CLICK = "chat_detail_picture_close_click" // 关闭大图点击
        
        const val MOMENT_DETAIL_MOMENT_VIEW = "moment_detail_moment_view"
        const val MOMENT_DETAIL_MOMENT_CLICK = "moment_detail_moment_click"

        // 不感兴趣选择理由点击
        const val DISCOVERY_UNLIKE_REASON_CLICK = "discovery_unlike_reason_click"
        const val MOMENT_DETAIL_UNLIKE_REASON_CLICK = "moment_detail_unlike_reason_click"
        const val MOMENT_DETAIL_COMMENT_UNLIKE_REASON_CLICK = "moment_detail_comment_unlike_reason_click"
    }

    /**
     * This is the base builder for most events in this object, and every event it returns carries
     * page=discovery. A stain_chain from StainWrapper's raw chain for discovery is added only when
     * generateRawChainString returns a non-empty string. Callers that pass their own page or
     * stain_chain call with() again on the same key, so the Tracker receives that key twice.
     */
    private fun tracker(event: String): Tracker {
        val stainChain = generateRawChainString("discovery")
        if (stainChain.isEmpty()) {
            return Tracker(event)
                .with("page", "discovery")
        }
        return Tracker(event)
            .with("stain_chain", stainChain)
            .with("page", "discovery")
    }

    // ========== 页面生命周期相关数埋 ==========
    private var appearTime: Long = 0L

    /**
     * Stamps appearTime, which onDisappear uses to compute stay time, then emits the page view.
     * exposedMap is cleared without reporting durations, so card focus left over from an earlier
     * visit is dropped rather than counted.
     */
    fun onAppear() {
        appearTime = currentTimeMillis()
        tracker(EventName.DISCOVERY_PAGE_VIEW)
            .with("action", "page_view")
            .track()
        Log.d(TAG) { "onAppear appearTime:${appearTime} " }
        exposedMap.clear()
    }

    /**
     * An appearTime of 0 means no visit is open, so a second onDisappear without a new onAppear
     * emits no leave event. Example: appear at 5000 and disappear at 65000 give a stayTime of
     * 60000, sent as both duration and cur_page_duration.
     */
    fun onDisappear() {
        if (appearTime > 0L) {
            val stayTime = currentTimeMillis() - appearTime
            tracker(EventName.DISCOVERY_PAGE_LEAVE)
                .with("action", "page_leave")
                .with("duration", stayTime)
                .with("cur_page_duration", stayTime)
                .track()
            // Reset so that the next leave event needs a fresh onAppear.
            appearTime = 0L
            Log.d(TAG) { "onDisappear stayTime:${stayTime} ms" }
        }
        // Runs even when no visit was open: it sends the focus duration of every card still in
        // exposedMap that reached the limit, then empties the map.
        trackDiscoveryCardAll()
    }

    // ==== 不感兴趣相关数埋，包括发现页和动态详情页 ==== //
    fun discoveryUnlikeReasonClick(momentId: String, momentType: Int, unlikeReason: String) {
        // object_args carries the chosen reason with the moment id and type. page is set to
        // discovery here on top of the one tracker() already adds.
        tracker(EventName.DISCOVERY_UNLIKE_REASON_CLICK)
            .with("action", "click")
            .with("page", "discovery")
            .with("object_type", "unlike_reason")
            .with(
                "object_args",
                KimiJsonObject().apply {
                    putString("unlike_reason", unlikeReason) // string
                    putString("moment_id", momentId) // string
                    putInt("moment_type", momentType) // int
                }.toString(),
            )
            .track()
    }
    fun momentDetailUnlikeReasonClick(momentId: String, momentType: Int, unlikeReason: String, inputReason: String) {
        // Has the same shape as discoveryUnlikeReasonClick plus the free-text input_reason. The
        // page value moment_detail is added after tracker() has already put discovery.
        tracker(EventName.MOMENT_DETAIL_UNLIKE_REASON_CLICK)
            .with("action", "click")
            .with("page", "moment_detail")
            .with("object_type", "unlike_reason")
            .with(
                "object_args",
                KimiJsonObject().apply {
                    putString("unlike_reason", unlikeReason) // string
                    putString("input_reason", inputReason) // string
                    putString("moment_id", momentId) // string
                    putInt("moment_type", momentType) // int
                }.toString(),
            )
            .track()
    }

    fun momentDetailCommentUnlikeReasonClick(
        momentId: String,
        momentType: Int,
        commentId: String,
        targetCommentId: String,
        curCommentId: String,
        unlikeReason: String,
        inputReason: String,
    ) {
        // This is the comment-level variant. object_args holds the moment, the three comment ids
        // comment_id, target_comment_id and cur_comment_id, and both the picked and the typed
        // reason, under object_type comment_unlike_reason.
        tracker(EventName.MOMENT_DETAIL_COMMENT_UNLIKE_REASON_CLICK)
            .with("action", "click")
            .with("page", "moment_detail")
            .with("object_type", "comment_unlike_reason")
            .with(
                "object_args",
                KimiJsonObject().apply {
                    putString("unlike_reason", unlikeReason) // string
                    putString("input_reason", inputReason) // string
                    putString("moment_id", momentId) // string
                    putString("comment_id", commentId) // string
                    putString("target_comment_id", targetCommentId)
                    putString("cur_comment_id", curCommentId)
                    putInt("moment_type", momentType) // int
                }.toString(),
            )
            .track()
    }
    // ==== 不感兴趣相关数埋，包括发现页和动态详情页 ==== //

    fun momentDetailMomentView(
        momentId: String,
        momentType: Int,
        pageMomentId: String,
        pageMomentType: Int,
        via: String = "",
        trackVia: String = "",
        position: Int = 0,
        exposeRate: String,
    ) {
        // object_args describes the viewed moment, while page_args describes the moment whose
        // detail page is open, so the two ids may differ. exposeRate goes into action_args as a
        // string, and via, trackVia and position default to empty strings and 0.
        val objectArgs = KimiJsonObject().apply {
            putString("moment_id", momentId)
            putInt("moment_type", momentType)
            putInt("position", position)
        }.toString()
        tracker(EventName.MOMENT_DETAIL_MOMENT_VIEW)
            .with("via", via)
            .with("track_via", trackVia)
            .with("action_args", KimiJsonObject().apply { putString("expose_rate", exposeRate) }.toString())
            .with(
                "page_args",
                KimiJsonObject().apply {
                    putString("moment_id", pageMomentId)
                    putInt("moment_type", pageMomentType)
                }.toString(),
            )
            .with("action", "view")
            .with("page", "moment_detail")
            .with("object_type", "moment")
            .with("object_args", objectArgs)
            .track()
    }

    fun momentDetailMomentClick(
        momentId: String,
        momentType: Int,
        pageMomentId: String,
        pageMomentType: Int,
        via: String = "",
        trackVia: String = "",
        position: Int = 0,
    ) {
        // objectArgs and the chain payload hold the same three fields but are built as separate
        // objects. generateChainString takes a KimiJsonObject, while object_args needs the
        // serialized string.
        val objectArgs = KimiJsonObject().apply {
            putString("moment_id", momentId)
            putInt("moment_type", momentType)
            putInt("position", position)
        }.toString()
        // Here stain_chain comes from StainWrapper.generateChain for the clicked moment with its
        // trackVia. It is added after tracker() may already have put the raw discovery chain.
        val objectArray = generateChainString("moment", KimiJsonObject().apply {
            putString("moment_id", momentId)
            putInt("moment_type", momentType)
            putInt("position", position)
        }, trackVia)
        tracker(EventName.MOMENT_DETAIL_MOMENT_CLICK)
            .with("via", via)
            .with("track_via", trackVia)
            .with(
                "page_args",
                KimiJsonObject().apply {
                    putString("moment_id", pageMomentId)
                    putInt("moment_type", pageMomentType)
                }.toString(),
            )
            .with("page", "moment_detail")
            .with("action", "click")
            .with("stain_chain", objectArray)
            .with("object_type", "moment")
            .with("object_args", objectArgs)
            .track()
    }

    /**
     * page defaults to chat_detail and buttonType to icon, so only buttonName must be given. The
     * view and click methods send the same object_args and differ only in event name and action.
     */
    fun picPreviewButtonView(page: String = "chat_detail", buttonName: String, buttonType: String = "icon") {
        tracker(EventName.PICTURE_PREVIEW_BUTTON_VIEW)
            .with("action", "view")
            .with("page", page)
            .with(
                "object_args",
                KimiJsonObject().apply {
                    putString("button_name", buttonName)
                    putString("button_type", buttonType)
                }.toString(),
            )
            .with("object_type", "picture_preview_button")
            .track()
    }

    fun picPreviewButtonClick(page: String = "chat_detail", buttonName:String, buttonType: String = "icon") {
        tracker(EventName.PICTURE_PREVIEW_BUTTON_CLICK)
            .with("action", "click")
            .with("page", page)
            .with(
                "object_args",
                KimiJsonObject().apply {
                    putString("button_name", buttonName)
                    putString("button_type", buttonType)
                }.toString(),
            )
            .with("object_type", "picture_preview_button")
            .track()
    }

    fun chatDetailPicCloseClick() {
        tracker(EventName.CHAT_DETAIL_PICTURE_CLOSE_CLICK)
            .with("action", "click")
            .with("page", "chat_detail")
            .with("object_type", "picture_close")
            .track()
    }

    /**
     * page_args carries cur_chat_id. shareMomentClick and shareToPublishClick send the same
     * page_args for the same chat.
     */
    fun shareMomentBubbleView(chatId: String) {
        tracker(EventName.CHAT_DETAIL_SHARE_MOMENT_BUBBLE_VIEW)
            .with("action", "view")
            .with("page", "chat_detail")
            .with("page_args", KimiJsonObject().apply { putString("cur_chat_id", chatId) }.toString())
            .with("object_type", "share_moment_bubble")
            .track()
    }

    /**
     * hasBubble is sent as 1 or 0 in object_args rather than as a boolean; for example, true
     * becomes has_bubble 1.
     */
    fun shareMomentClick(chatId: String, hasBubble: Boolean = false) {
        tracker(EventName.CHAT_DETAIL_SHARE_MOMENT_CLICK)
            .with("action", "click")
            .with("page", "chat_detail")
            .with("page_args", KimiJsonObject().apply { putString("cur_chat_id", chatId) }.toString())
            .with("object_type", "share_moment")
            .with("object_args", KimiJsonObject().apply { putInt("has_bubble", if (hasBubble) 1 else 0) }.toString())
            .track()
    }

    fun shareToPublishClick(chatId: String) {
        tracker(EventName.CHAT_DETAIL_TO_PUBLISH_CLICK)
            .with("action", "click")
            .with("page", "chat_detail")
            .with("page_args", KimiJsonObject().apply { putString("cur_chat_id", chatId) }.toString())
            .with("object_type", "to_publish")
            .track()
    }

    // ========== 侧边栏按钮点击数埋 ==========
    fun profileButtonClick() {
        // Adds only action and object_type on top of tracker()'s page and optional chain.
        tracker(EventName.DISCOVERY_PERSONAL_HOMEPAGE_BUTTON_CLICK)
            .with("action", "click")
            .with("object_type", "personal_homepage_button")
            .track()
    }

    // ========== 公共逻辑 ==========
    data class MomentWrapper(
        val via: String = "",
        val trackVia: String = "",
        val id: String = "",
        val type: Int = 0,
    )

    /**
     * 卡片点击埋点（支持position参数）
     */
    fun trackDiscoveryCardClick(
        feed: Feed,
        position: Int = 0,
        imageFileId: String = feed.moment.content.media?.images?.firstOrNull()?.originUrl ?: "",
        clickPosition: String = "content",
        linkType: String = "",
        linkId: String = "",
    ) {
        /**
         * A null recEventLog yields empty via and trackVia. MomentWrapper groups them with the
         * moment id and the numeric value of the content type enum. imageFileId defaults to the
         * originUrl of the first image, or to an empty string when the moment has no media or no
         * images.
         */
        val via = feed.recEventLog?.via ?: ""
        val trackVia = feed.recEventLog?.trackVia ?: ""
        val wrapper = MomentWrapper(via, trackVia, feed.moment.id, feed.moment.content.type.number)
        val objectArgs = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
            putInt("position", position)
            putString("image_file_id", imageFileId)
        }.toString()
        /**
         * The chain payload repeats the fields of object_args. generateChain receives trackVia as
         * an extra track_via entry.
         */
        val objectArray = generateChainString("moment", KimiJsonObject().apply {
            putString("moment_id",wrapper.id)
            putInt("moment_type",wrapper.type)
            putInt("position",position)
            putString("image_file_id", imageFileId)
        }, wrapper.trackVia)

        /**
         * clickPosition defaults to content and goes into action_args. link_type and link_id are
         * sent even when they are empty.
         */
        tracker(EventName.DISCOVERY_MOMENT_CLICK)
            .with("via", wrapper.via)
            .with("track_via", wrapper.trackVia)
            .with("action", "click")
            .with("action_args", KimiJsonObject().apply { putString("click_position", clickPosition) }.toString())
            .with("object_type", "moment")
            .with(
                "object_args",
                objectArgs,
            )
            .with("stain_chain", objectArray)
            .with("link_type", linkType)
            .with("link_id", linkId)
            .track()
    }

    /**
     * 卡片反馈埋点
     */
    fun momentFeedbackSubmitClick(feed: Feed) {
        // Routed through trackCommon, so the stain_chain is the raw one for page discovery.
        // is_has_picture is always 0 here, and moment_id comes from feed.feedId rather than from
        // feed.moment.id as in the other card events.
        trackCommon(
            eventName = EventName.DISCOVERY_FEEDBACK_REPORT_SUBMIT_CLICK,
            page = "discovery",
            action = "click",
            objectType = "feedback_report_submit",
            objectArgs = KimiJsonObject().apply {
                putInt("is_has_picture", 0) // 是否有图片反馈
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed,
        )
    }

    /**
     * 通用埋点工具方法
     * @param eventName 事件名
     * @param page 页面名
     * @param action 动作
     * @param objectType 对象类型
     * @param objectArgs 对象参数
     * @param actionArgs 动作参数
     * @param pageArgs 页面参数
     * @param curPageDuration 当前页面时长
     */
    fun trackCommon(
        eventName: String,
        page: String,
        action: String,
        objectType: String = "",
        objectArgs: KimiJsonObject = KimiJsonObject(),
        actionArgs: String = "",
        pageArgs: String = "",
        curPageDuration: Long = 0L,
        feed: Feed = Feed()
    ) {
        // Unlike tracker(), this starts a bare Tracker, so page is only the value passed in and no
        // discovery default is added. via and track_via are read from feed.recEventLog directly.
        // Callers without a feed get them from the Feed() default.
        val objectArgsStr = objectArgs.toString()
        val tracker = Tracker(eventName)
            .with("via", feed.recEventLog.via)
            .with("track_via", feed.recEventLog.trackVia)
            .with("action", action)
            .with("page", page)
        // For the listed events, stain_chain is built from objectType, objectArgs and the feed's
        // trackVia through StainWrapper.generateChain. For every other event it is the raw chain
        // for the page. Either way the field is skipped when the resulting string is empty.
        when (eventName) {
            "moment_detail_avatar_click",
            "moment_detail_comment_avatar_click",
            EventName.DISCOVERY_MOMENT_CHAT_CLICK,
            EventName.DISCOVERY_AVATAR_CLICK,
            "personal_homepage_comment_click",
            "personal_homepage_avatar_click",
            "personal_homepage_moment_click",
            "personal_homepage_click",
            "personal_homepage_kimi_click",
            "personal_homepage_kimi_question_click",
            "personal_homepage_moment_chat_click",
            -> {
                val stainChain = generateChainString(
                    objectType,
                    objectArgs,
                    feed.recEventLog.trackVia,
                )
                if (stainChain.isNotEmpty()) {
                    tracker.with("stain_chain", stainChain)
                }
            }

            else -> {
                val stainChain = generateRawChainString(page)
                if (stainChain.isNotEmpty()) {
                    tracker.with("stain_chain", stainChain)
                }
            }
        }
        // Optional fields are added only when set. Empty strings and a curPageDuration of 0 or
        // less are left out, so default arguments add nothing for those keys. objectArgsStr is
        // tested on its serialized text, not on whether the object has entries.
        if (objectType.isNotEmpty()) {
            tracker.with("object_type", objectType)
        }
        if (objectArgsStr.isNotEmpty()) {
            tracker.with("object_args", objectArgsStr)
        }
        if (pageArgs.isNotEmpty()) {
            tracker.with("page_args", pageArgs)
        }
        if (actionArgs.isNotEmpty()) {
            tracker.with("action_args", actionArgs)
        }
        if (curPageDuration > 0L) {
            tracker.with("cur_page_duration", curPageDuration)
        }
        tracker.track()
    }

    // ========== 评论点击埋点 ==========
    fun trackCommentClick(feed: Feed, type: String = "") {
        // Reads feed.recEventLog without the null fallback that trackKimiClick uses. type defaults
        // to an empty string and is sent in both object_args and the comment chain.
        val wrapper = MomentWrapper(
            via = feed.recEventLog.via,
            trackVia = feed.recEventLog.trackVia,
            id = feed.moment.id,
            type = feed.moment.content.type.number,
        )

        val objectArgsStr = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
            putString("type", type) // string
        }.toString()
        val stainChain = generateChainString(
            "comment",
            KimiJsonObject().apply {
                putString("moment_id", wrapper.id)
                putInt("moment_type", wrapper.type)
                putString("type", type)
            },
            wrapper.trackVia,
        )
        // stain_chain here is the comment chain, added after tracker() may already have put the
        // raw discovery chain.
        tracker(EventName.DISCOVERY_COMMENT_CLICK)
            .with("via", wrapper.via)
            .with("track_via", wrapper.trackVia)
            .with("action", "click")
            .with("object_type", "comment")
            .with("object_args", objectArgsStr)
            .with("stain_chain", stainChain)
            .track()
    }

    // ========== 评论点赞点击埋点 ==========
    fun trackCommentLikeClick(feed: Feed, commentId: String, isLiked: Boolean, type: String = "") {
        // isLiked is the state before the click. true sends object_type comment_cancel_like and
        // false sends comment_like, while action stays click in both cases.
        val action = if (isLiked) "comment_cancel_like" else "comment_like"
        trackCommon(
            eventName = EventName.DISCOVERY_COMMENT_LIKE_CLICK,
            page = "discovery",
            action = "click",
            objectType = action,
            objectArgs = KimiJsonObject().apply {
                putString("type", type) // string
                putString("comment_id", commentId)
            },
            feed = feed,
        )
    }

    // ========== Kimi点击埋点 ==========
    fun trackKimiClick(feed: Feed, hasBubble: Boolean = false) {
        // has_bubble is 1 or 0. The kimi chain is built from the same moment id, type and flag as
        // object_args.
        val via = feed.recEventLog?.via ?: ""
        val trackVia = feed.recEventLog?.trackVia ?: ""
        val wrapper = MomentWrapper(via, trackVia, feed.moment.id, feed.moment.content.type.number)
        val objectArgsStr = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
            putInt("has_bubble", if (hasBubble) 1 else 0) // int
        }.toString()
        val stainChain = generateChainString(
            "kimi",
            KimiJsonObject().apply {
                putString("moment_id", wrapper.id)
                putInt("moment_type", wrapper.type)
                putInt("has_bubble", if (hasBubble) 1 else 0)
            },
            wrapper.trackVia,
        )
        tracker(EventName.DISCOVERY_KIMI_CLICK)
            .with("via", wrapper.via)
            .with("track_via", wrapper.trackVia)
            .with("action", "click")
            .with("object_type", "kimi")
            .with("object_args", objectArgsStr)
            .with("stain_chain", stainChain)
            .track()
    }

    // ========== KimiQuestion点击埋点 ==========
    fun trackKimiQuestionClick(feed: Feed, kimiQuestion: String) {
        // Uses the kimi chain name, as trackKimiClick does, with the question text added.
        // object_type is also kimi, so only the event name and the kimi_question field tell the
        // two apart.
        val via = feed.recEventLog?.via ?: ""
        val trackVia = feed.recEventLog?.trackVia ?: ""
        val wrapper = MomentWrapper(via, trackVia, feed.moment.id, feed.moment.content.type.number)
        val objectArgsStr = KimiJsonObject().apply {
            putString("moment_id", wrapper.id)
            putInt("moment_type", wrapper.type)
            putString("kimi_question", kimiQuestion) // string
        }.toString()
        val objectArray = generateChainString(
            "kimi",
            KimiJsonObject().apply {
                putString("moment_id", wrapper.id)
                putInt("moment_type", wrapper.type)
                putString("kimi_question", kimiQuestion)
            },
            feed.recEventLog?.trackVia ?: "",
        )
        tracker(EventName.DISCOVERY_KIMI_QUESTION_CLICK)
            .with("via", wrapper.via)
            .with("track_via", wrapper.trackVia)
            .with("action", "click")
            .with("object_type", "kimi")
            .with("object_args", objectArgsStr)
            .with("stain_chain", objectArray)
            .track()
    }

    // ========== 卡片展示埋点 ==========
    private fun trackDiscoveryCardDisplay(feed: Feed, position: Int = 0, exposeRate: String) {
        // trackDiscoveryCardFocusStart emits this once per new exposure, not on every focus call.
        // expose_rate is passed through into action_args as given.
        val via = feed.recEventLog?.via ?: ""
        val trackVia = feed.recEventLog?.trackVia ?: ""
        val wrapper = MomentWrapper(via, trackVia, feed.moment.id, feed.moment.content.type.number)
        tracker(EventName.DISCOVERY_MOMENT_VIEW)
            .with("via", wrapper.via)
            .with("track_via", wrapper.trackVia)
            .with("action", "view")
            .with("action_args", KimiJsonObject().apply { putString("expose_rate", exposeRate) }.toString())
            .with("object_type", "moment")
            .with(
                "object_args",
                KimiJsonObject().apply {
                    putString("moment_id", wrapper.id)
                    putInt("moment_type", wrapper.type)
                    putInt("position", position)
                }.toString(),
            )
            .track()
    }

    // ========== 卡片关注时长埋点 ==========
    private fun trackDiscoveryCardFocusDuration(feed: Feed, position: Int = 0, duration: Long) {
        // focus_duration and cur_duration receive the same value: the length of one exposure,
        // measured from MomentLoggerWrapper.focusStart. Durations are not summed across exposures.
        val via = feed.recEventLog?.via ?: ""
        val trackVia = feed.recEventLog?.trackVia ?: ""
        val wrapper = MomentWrapper(via, trackVia, feed.moment.id, feed.moment.content.type.number)
        tracker(EventName.DISCOVERY_MOMENT_FOCUS_DURATION)
            .with("via", wrapper.via)
            .with("track_via", wrapper.trackVia)
            .with("action", "focus_duration")
            .with(
                "action_args",
                KimiJsonObject().apply {
                    putLong("focus_duration", duration) // 焦点停留总时长
                    putLong("cur_duration", duration) // 单次停留时长
                }.toString(),
            )
            .with("object_type", "moment")
            .with(
                "object_args",
                KimiJsonObject().apply {
                    putString("moment_id", wrapper.id)
                    putInt("moment_type", wrapper.type)
                    putInt("position", position)
                }.toString(),
            )
            .track()
    }

    /**
     * Holds one entry of exposedMap: the card shown, the exposure rate sent with its view, and the
     * currentTimeMillis() value when its exposure began.
     */
    data class MomentLoggerWrapper(
        val feed: Feed,
        val exposeRate: String,
        val focusStart: Long,
    )

    /**
     * Sets the minimum exposure, in currentTimeMillis() units, before a focus duration is sent.
     * Shorter exposures are dropped without any event.
     */
    private const val DURATION_REPORT_LIMIT = 1000

    // 按位置记录正在曝光的卡片及其开始曝光时间
    private val exposedMap = getConcurrentHashMap<Int, MomentLoggerWrapper>()

    /**
     * exposedMap maps each position to the card exposed there. A position with no entry gets one
     * and a view event. If the position holds a different feed by equals, the whole map is cleared
     * without reporting old durations, then the new entry is stored and viewed. If it holds the
     * same feed, nothing happens, so repeated calls while a card stays visible emit one view and
     * keep the first start time.
     */
    fun trackDiscoveryCardFocusStart(feed: Feed, position: Int, exposeRate: String) {
        val focusStart = exposedMap[position]
        if (focusStart == null) {
            exposedMap[position] = MomentLoggerWrapper(
                feed = feed,
                exposeRate = exposeRate,
                focusStart = currentTimeMillis(),
            )
            trackDiscoveryCardDisplay(feed = feed, position = position, exposeRate = exposeRate)
        } else if (focusStart.feed != feed) {
            exposedMap.clear()
            exposedMap[position] = MomentLoggerWrapper(
                feed = feed,
                exposeRate = exposeRate,
                focusStart = currentTimeMillis(),
            )
            trackDiscoveryCardDisplay(feed = feed, position = position, exposeRate = exposeRate)
        }
    }

    /**
     * Reports and removes the entry only for a matching feed; a mismatched entry is removed
     * without a report, and a missing one is ignored. Example: a start at 10000 and an end at
     * 11500 give 1500, which reaches DURATION_REPORT_LIMIT, so a duration is sent. An end at 10800
     * gives 800, so the entry is only removed.
     */
    fun trackDiscoveryCardFocusEnd(feed: Feed, position: Int) {
        val focusStart = exposedMap[position]
        if (focusStart != null) {
            if (focusStart.feed == feed) {
                val l = currentTimeMillis() - focusStart.focusStart
                if (l >= DURATION_REPORT_LIMIT) {
                    trackDiscoveryCardFocusDuration(feed = feed, position = position, duration = l)
                }
                exposedMap.remove(position)
            } else {
                exposedMap.remove(position)
            }
        }
    }

    /**
     * The bounds are inclusive. With startPosition 2 and endPosition 5, entries at 0, 1 and 6 are
     * flushed and removed, while 2 through 5 stay. Each flushed entry sends its duration only if
     * it reached DURATION_REPORT_LIMIT.
     */
    fun clearTrackDiscoveryUnMatch(startPosition: Int, endPosition: Int) {
        for (value in exposedMap) {
            if (value.key < startPosition || value.key > endPosition) {
                val l = currentTimeMillis() - value.value.focusStart
                if (l >= DURATION_REPORT_LIMIT) {
                    trackDiscoveryCardFocusDuration(
                        value.value.feed,
                        position = value.key,
                        duration = l,
                    )
                }
                // Removal happens whether or not a duration was sent, so a short exposure outside
                // the range is simply forgotten.
                exposedMap.remove(value.key)
            }
        }
    }

    /**
     * Applies the same duration threshold to every entry, then clears the map in one step after
     * the loop. onDisappear calls this when the page goes away.
     */
    fun trackDiscoveryCardAll() {
        for (value in exposedMap) {
            val l = currentTimeMillis() - value.value.focusStart
            if (l >= DURATION_REPORT_LIMIT) {
                trackDiscoveryCardFocusDuration(
                    value.value.feed,
                    position = value.key,
                    duration = l,
                )
            }
        }
        exposedMap.clear()
    }

    // ==========@kimi点击埋点 ==========
    /**
     * 发送点击@kimi按钮埋点
     * @param momentId 动态ID
     * @param momentType 动态类型
     * @param page 当前页面名
     */
    fun trackInputAtKimiClick(momentId: String, momentType: Int, page: String) {
        // The empty Feed() only supplies via and track_via to trackCommon. The moment is
        // identified through page_args, and objectArgs stays at its default.
        val feed = Feed() // 评论输入时没有传进来 feed 实体类
        trackCommon(
            eventName = EventName.COMMENT_INPUT_AT_KIMI_CLICK,
            page = page,
            action = "click",
            objectType = "input_at_kimi",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            }.toString(),
            feed = feed,
        )
    }

    fun trackCommentAtKimiClick(momentId: String, momentType: Int, page: String) {
        // Sends the same payload as trackInputAtKimiClick under a different event name and
        // object_type.
        val feed = Feed()
        trackCommon(
            eventName = EventName.COMMENT_AT_KIMI_CLICK,
            page = page,
            action = "click",
            objectType = "comment_at_kimi",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            }.toString(),
            feed = feed,
        )
    }

    /**
     * Asks StainWrapper.generateChain for a list of string maps, passing trackVia as a track_via
     * entry. Each map becomes one JSON object of string values inside a JSON array. The result is
     * the array's text, used as the stain_chain field.
     */
    fun generateChainString(chainName: String, jsonObject: KimiJsonObject = KimiJsonObject(), trackVia: String): String {
        val list = StainWrapper.generateChain(chainName, jsonObject, mapOf("track_via" to trackVia))
        val array = KimiJsonArray().apply {
            list.forEach { map ->
                add(KimiJsonObject().apply {
                    map.forEach { (k, v) ->
                        putString(k, v)
                    }
                })
            }
        }
        return array.toString()
    }

    /**
     * Does the same conversion as generateChainString, but from StainWrapper.generateRawChain,
     * which takes only a chain name. tracker() calls it with discovery and trackCommon calls it
     * with the page.
     */
    fun generateRawChainString(chainName: String): String {
        val list = StainWrapper.generateRawChain(chainName)
        val array = KimiJsonArray().apply {
            list.forEach { map ->
                add(KimiJsonObject().apply {
                    map.forEach { (k, v) ->
                        putString(k, v)
                    }
                })
            }
        }
        return array.toString()
    }

    /**
     * Reports an interest card exposure: position goes in object_args and expose_rate in
     * action_args, with via and track_via from the given feed.
     */
    fun discoveryInterestView(feed: Feed, position: Int = 0, exposeRate: String) {
        trackCommon(
            eventName = EventName.DISCOVERY_INTEREST_VIEW,
            page = "discovery",
            action = "view",
            objectType = "interest",
            objectArgs = KimiJsonObject().apply { putInt("position", position) },
            actionArgs = KimiJsonObject().apply { putString("expose_rate", exposeRate) }.toString(),
            feed = feed,
        )
    }

    fun discoveryInterestClick(feed: Feed, position: Int = 0) {
        trackCommon(
            eventName = EventName.DISCOVERY_INTEREST_CLICK,
            page = "discovery",
            action = "click",
            objectType = "interest",
            objectArgs = KimiJsonObject().apply { putInt("position", position) },
            feed = feed,
        )
    }

    /**
     * No feed is passed, so trackCommon uses its default Feed() for via and track_via. The two
     * methods that follow do the same.
     */
    fun discoveryInterestPopView() {
        trackCommon(
            eventName = EventName.DISCOVERY_INTEREST_POP_VIEW,
            page = "discovery",
            action = "view",
            objectType = "interest_pop",
        )
    }

    /**
     * interestName goes into object_args as interest_name. The confirm method sends its string as
     * confirm_interest under object_type interest_confirm.
     */
    fun discoveryInterestPopItemClick(interestName: String) {
        trackCommon(
            eventName = EventName.DISCOVERY_INTEREST_BUTTON_CLICK,
            page = "discovery",
            action = "click",
            objectType = "interest_button",
            objectArgs = KimiJsonObject().apply { putString("interest_name", interestName) },
        )
    }

    fun discoveryInterestPopConfirmClick(confirmInterest: String) {
        trackCommon(
            eventName = EventName.DISCOVERY_INTEREST_CONFIRM_CLICK,
            page = "discovery",
            action = "click",
            objectType = "interest_confirm",
            objectArgs = KimiJsonObject().apply { putString("confirm_interest", confirmInterest) },
        )
    }
}
