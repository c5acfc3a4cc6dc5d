/*
 * Turns discovery, search, publish, chat-detail, moment-detail and recommendation UI actions into
 * analytics events. Nearly every public method gathers page, object and action fields and hands
 * them to buildTracker. buildTracker starts a Tracker, attaches the fields as JSON text plus a
 * stain chain, and the caller then adds the rest and calls track(). The only mutable state belongs
 * to the discovery page: appearTime times a page stay between onAppear and onDisappear. exposedMap
 * remembers, for each list position, which card is in focus and since when, so a focus-duration
 * event can be sent when the card loses focus, scrolls out of range or the page closes.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.getConcurrentHashMap
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonArray
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker

/**
 * Because this is a singleton, appearTime and exposedMap are shared by every caller; two discovery
 * lists reporting positions at the same time would overwrite each other's entries.
 */
object CommunityTracker {
    const val TAG = "CommunityTracker"

    /**
     * Millisecond timestamp of the last onAppear; 0 means no stay is being timed, which limits
     * onDisappear to one page_leave per onAppear.
     */
    private var appearTime = 0L
    /**
     * Key is the card's list position; the value holds the feed seen there and when its focus
     * began. trackDiscoveryCardFocusStart fills it. trackDiscoveryCardFocusEnd,
     * clearTrackDiscoveryUnMatch and trackDiscoveryCardAll drain it, reporting durations on the
     * way.
     */
    private var exposedMap = getConcurrentHashMap<Int, MomentLoggerWrapper>()

    /**
     * Event name values sent as the tracker name. Some constant names do not match their values:
     * DISCOVERY_MOMENT_LIKE_CLICK is sent as "discovery_moment_like", and the
     * DISCOVERY_INTEREST_POP, BUTTON and CONFIRM constants have no discovery prefix. Match
     * dashboards against the values. Listing an event here does not decide its stain chain; only
     * isStainNode does.
     */
    object EventName {
        /**************************************** community ****************************************/
        // discovery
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

        //interest
        const val DISCOVERY_INTEREST_VIEW = "discovery_interest_view"
        const val DISCOVERY_INTEREST_CLICK = "discovery_interest_click"
        const val DISCOVERY_INTEREST_POP_VIEW = "interest_pop_view"
        const val DISCOVERY_INTEREST_BUTTON_CLICK = "interest_button_click"
        const val DISCOVERY_INTEREST_CONFIRM_CLICK = "interest_confirm_click"

        // chat_detail
        const val CHAT_DETAIL_SHARE_MOMENT_BUBBLE_VIEW = "chat_detail_share_moment_bubble_view"
        const val CHAT_DETAIL_SHARE_MOMENT_CLICK = "chat_detail_share_moment_click"
        const val CHAT_DETAIL_TO_PUBLISH_CLICK = "chat_detail_to_publish_click"
        const val PICTURE_PREVIEW_BUTTON_VIEW = "picture_preview_button_view"
        const val PICTURE_PREVIEW_BUTTON_CLICK = "picture_preview_button_click"
        const val CHAT_DETAIL_PICTURE_CLOSE_CLICK = "chat_detail_picture_close_click"

        // moment_detail
        const val MOMENT_DETAIL_MOMENT_VIEW = "moment_detail_moment_view"
        const val MOMENT_DETAIL_MOMENT_CLICK = "moment_detail_moment_click"
        const val DISCOVERY_UNLIKE_REASON_CLICK = "discovery_unlike_reason_click"
        const val MOMENT_DETAIL_UNLIKE_REASON_CLICK = "moment_detail_unlike_reason_click"
        const val MOMENT_DETAIL_COMMENT_UNLIKE_REASON_CLICK = "moment_detail_comment_unlike_reason_click"

        /**************************************** search ****************************************/
        // discovery
        const val DISCOVERY_SEARCH_BUTTON_CLICK = "discovery_search_button_click"

        // search_input
        const val SEARCH_INPUT_PAGE_VIEW = "search_input_page_view"
        const val SEARCH_INPUT_PAGE_LEAVE = "search_input_page_leave"
        const val SEARCH_INPUT_SEARCH_WORD_CLICK = "search_input_search_word_click"
        const val SEARCH_INPUT_HASHTAG_VIEW = "search_input_hashtag_view"
        const val SEARCH_INPUT_HASHTAG_CLICK = "search_input_hashtag_click"
        const val SEARCH_INPUT_ASSOCIATIONAL_CLICK = "search_input_associational_click"

        // search_result
        const val SEARCH_RESULT_PAGE_VIEW = "search_result_page_view"
        const val SEARCH_RESULT_PAGE_LEAVE = "search_result_page_leave"
        const val SEARCH_RESULT_MOMENT_VIEW = "search_result_moment_view"
        const val SEARCH_RESULT_MOMENT_CLICK = "search_result_moment_click"
        const val SEARCH_RESULT_MOMENT_FOCUS_DURATION = "search_result_moment_focus_duration"
        const val SEARCH_RESULT_AVATAR_CLICK = "search_result_avatar_click"
        const val SEARCH_RESULT_COMMENT_CLICK = "search_result_comment_click"
        const val SEARCH_RESULT_KIMI_CLICK = "search_result_kimi_click"
        const val SEARCH_RESULT_MOMENT_CHAT_CLICK = "search_result_moment_chat_click"
        const val SEARCH_RESULT_MOMENT_LIKE = "search_result_moment_like"
        const val SEARCH_RESULT_MOMENT_LIKE_CANCEL = "search_result_moment_like_cancel"
        const val SEARCH_RESULT_FEEDBACK_REPORT_CLICK = "search_result_feedback_report_click"
        const val SEARCH_RESULT_FEEDBACK_REPORT_SUBMIT_CLICK = "search_result_feedback_report_submit_click"
        const val SEARCH_RESULT_HASHTAG_VIEW = "search_result_hashtag_view"
        const val SEARCH_RESULT_HASHTAG_CLICK = "search_result_hashtag_click"
        const val SEARCH_RESULT_FOLLOW = "search_result_follow"
        const val SEARCH_RESULT_FOLLOW_CANCEL = "search_result_follow_cancel"

        /**************************************** publish ****************************************/
        const val PUBLISH_CARD_VIEW = "publish_card_view"
        const val PUBLISH_CARD_CLICK = "publish_card_click"

        /**************************************** recommend ****************************************/
        const val ARTIFACT_RECOMMEND_PAGE_VIEW = "artifact_recommend_page_view"
        const val ARTIFACT_RECOMMEND_PAGE_LEAVE = "artifact_recommend_page_leave"
        const val ARTIFACT_RECOMMEND_MOMENT_VIEW = "artifact_recommend_moment_view"
        const val ARTIFACT_RECOMMEND_MOMENT_CLICK = "artifact_recommend_moment_click"
        const val ARTIFACT_RECOMMEND_MOMENT_LIKE = "artifact_recommend_moment_like"
        const val ARTIFACT_RECOMMEND_MOMENT_LIKE_CANCEL = "artifact_recommend_moment_like_cancel"
    }

    /**
     * Focus-duration threshold in milliseconds. The discovery card paths report when a duration is
     * at least this value. searchResultMomentFocusDuration reports only when it is strictly
     * greater, so exactly 1000 ms is sent in the first case and dropped in the second.
     */
    private const val DURATION_REPORT_LIMIT = 1000

    // Builds the base tracker with page/object info and the stain chain
    private fun buildTracker(
        name: String,
        pageName: String = "discovery",
        pageArgs: KimiJsonObject = KimiJsonObject(),
        objectType: String? = null,
        objectArgs: KimiJsonObject = KimiJsonObject(),
        trackVia: String = "",
    ): Tracker {
        // page is always set from pageName, which defaults to "discovery". A caller that passes
        // only a name therefore gets a discovery page and a discovery-based stain chain, even if
        // it later adds its own "page" field.
        val tracker = Tracker(name).with("page", pageName).apply {
            if (pageArgs.toString().isNotEmpty()) {
                // page_args and object_args are stored as serialized JSON text, not as nested
                // objects, so consumers must parse them.
                with("page_args", pageArgs.toString())
            }
            // object_type is added here only when a caller supplies one; trackCommon turns an
            // empty objectType into null, so it also takes this path.
            if (objectType != null) {
                with("object_type", objectType)
            }
            if (objectArgs.toString().isNotEmpty()) {
                with("object_args", objectArgs.toString())
            }
            // Many callers set "via" separately after this call; only track_via is handled here,
            // and only when non-empty.
            if (trackVia.isNotEmpty()) {
                with("track_via", trackVia)
            }
        }
        // The object-aware chain needs both a listed event name and a non-null objectType.
        // Example: trackDiscoveryCardClick sends "discovery_moment_click" with objectType "moment"
        // and gets generateChainString. artifactRecommendMomentClick sends the listed
        // "artifact_recommend_moment_click" but passes no objectType here, so it gets the raw
        // page-only chain for the default "discovery" page.
        val stainChain = if (name.isStainNode() && objectType != null) {
            generateChainString(pageName, pageArgs, objectType, objectArgs, trackVia)
        } else {
            generateRawChainString(pageName, pageArgs)
        }
        // An empty chain string is not attached.
        if (stainChain.isNotEmpty()) {
            tracker.with("stain_chain", stainChain)
        }
        return tracker
    }

    // Events whose stain chain also records the clicked object
    private fun String.isStainNode(): Boolean {
        // Exact, case-sensitive match on the event value. An event missing from this list never
        // gets an object chain, so a new click event that should record its object must be added
        // here. Several listed names, such as the hashtag, follow, personal_homepage and
        // message_detail ones, have no constant in EventName.
        return when (this) {
            "search_result_kimi_click",
            "moment_detail_expand_click",
            "follow_comment_click",
            "moment_detail_avatar_click",
            "discovery_moment_click",
            "hashtag_avatar_click",
            "discovery_follow_avatar_click",
            "message_detail_message_click",
            "moment_detail_comment_avatar_click",
            "search_result_comment_click",
            "follow_avatar_click",
            "search_result_avatar_click",
            "personal_homepage_moment_click",
            "artifact_recommend_moment_click",
            "personal_homepage_kimi_question_click",
            "search_input_hashtag_click",
            "hashtag_moment_chat_click",
            "personal_homepage_comment_click",
            "hashtag_kimi_click",
            "discovery_avatar_click",
            "discovery_moment_chat_click",
            "follow_kimi_click",
            "artifact_detail_button_click",
            "personal_homepage_avatar_click",
            "follow_moment_chat_click",
            "publish_button_click",
            "personal_homepage_moment_chat_click",
            "discovery_search_button_click",
            "follow_detail_avatar_click",
            "discovery_feed_message_click",
            "discovery_kimi_click",
            "discovery_personal_homepage_button_click",
            "discovery_kimi_question_click",
            "moment_detail_jump_link_click",
            "moment_detail_moment_click",
            "message_detail_avatar_click",
            "personal_homepage_kimi_click",
            "hashtag_moment_click",
            "personal_homepage_interact_count_click",
            "search_result_hashtag_click",
            "hashtag_click",
            "follow_moment_click",
            "search_result_moment_click",
            "discovery_comment_click",
            "moment_detail_image_click",
            "search_result_moment_chat_click" -> true
            else -> false
        }
    }

    // 页面停留
    fun onAppear() {
        // Starting a new stay resets the timer that onDisappear reads.
        appearTime = currentTimeMillis()
        buildTracker(EventName.DISCOVERY_PAGE_VIEW).with("action", "page_view").track()
        Log.d(TAG) { "onAppear appearTime:$appearTime " }
        // Cleared after the page_view so that cards recorded before this appear cannot later
        // report a focus duration that spans time spent away from the page.
        exposedMap.clear()
    }

    /**
     * Example: onAppear at t=10_000 and onDisappear at t=13_500 give stayTime 3500, sent as both
     * duration and cur_page_duration. A second onDisappear without an onAppear in between skips
     * the leave event but still flushes cards.
     */
    fun onDisappear() {
        if (appearTime > 0) {
            val stayTime = currentTimeMillis() - appearTime
            buildTracker(EventName.DISCOVERY_PAGE_LEAVE)
                .with("action", "page_leave")
                .with("duration", stayTime)
                .with("cur_page_duration", stayTime)
                .track()
            // Resetting to 0 makes the guard above fail until the next onAppear, so page_leave is
            // not sent twice.
            appearTime = 0L
            Log.d(TAG) { "onDisappear stayTime:$stayTime ms" }
        }
        // 手动触发社区 feed 停留打点
        trackDiscoveryCardAll()
    }

    /**
     * artifact recommend
     */
    fun artifactRecommendPageView() {
        // Only the name reaches buildTracker, so the page field and raw stain chain come from the
        // default "discovery" page.
        buildTracker(EventName.ARTIFACT_RECOMMEND_PAGE_VIEW).with("action", "page_view").track()
    }

    fun artifactRecommendPageLeave(duration: Long) {
        // The caller measures the duration; zero or negative values send nothing.
        if (duration > 0) {
            buildTracker(EventName.ARTIFACT_RECOMMEND_PAGE_LEAVE)
                .with("action", "page_leave").with("cur_page_duration", duration).track()
        }
    }

    fun artifactRecommendMomentView(
        momentId: String,
        momentType: Int,
        via: String = "",
        trackVia: String = "",
        position: Int = 0,
        exposeRate: String
    ) {
        // MomentWrapper only groups the arguments. expose_rate goes into action_args, and id, type
        // and position go into object_args, all as JSON text. buildTracker receives only the name,
        // so the stain chain is the raw "discovery" one, and object_type and page are added
        // afterwards with with().
        val momentWrapper = MomentWrapper(via, trackVia, momentId, momentType)
        buildTracker(EventName.ARTIFACT_RECOMMEND_MOMENT_VIEW)
            .with("via", momentWrapper.via)
            .with("track_via", momentWrapper.trackVia)
            .with("action", "view")
            .with("action_args", KimiJsonObject().apply {
                putString("expose_rate", exposeRate)
            }.toString())
            .with("object_type", "moment")
            .with("object_args", KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
                putInt("position", position)
            }.toString())
            .with("page", "artifact_recommend")
            .track()
    }

    fun artifactRecommendMomentClick(
        momentId: String,
        momentType: Int,
        via: String = "",
        trackVia: String = "",
        position: Int = 0,
        exposeRate: String
    ) {
        // Same fields as the view method with action "click". Because objectType is not passed to
        // buildTracker, this listed stain-node event still gets the raw chain.
        val momentWrapper = MomentWrapper(via, trackVia, momentId, momentType)
        buildTracker(EventName.ARTIFACT_RECOMMEND_MOMENT_CLICK)
            .with("via", momentWrapper.via)
            .with("track_via", momentWrapper.trackVia)
            .with("action", "click")
            .with("action_args", KimiJsonObject().apply {
                putString("expose_rate", exposeRate)
            }.toString())
            .with("object_type", "moment")
            .with("object_args", KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
                putInt("position", position)
            }.toString())
            .with("page", "artifact_recommend")
            .track()
    }

    fun recommendMomentLikeClick(
        momentId: String,
        momentType: Int,
        via: String = "",
        trackVia: String = "",
        isLike: Boolean,
        page: String = "artifact_recommend"
    ) {
        // Example: isLike=true with page "artifact_recommend" sends
        // artifact_recommend_moment_like. isLike=false with page "moment_detail" (or any other
        // page) sends "moment_detail_moment_like_cancel".
        val eventName = when {
            isLike -> if (page == "artifact_recommend") EventName.ARTIFACT_RECOMMEND_MOMENT_LIKE else "moment_detail_moment_like"
            else -> if (page == "artifact_recommend") EventName.ARTIFACT_RECOMMEND_MOMENT_LIKE_CANCEL else "moment_detail_moment_like_cancel"
        }
        val momentWrapper = MomentWrapper(via, trackVia, momentId, momentType)
        // The page argument is applied only through with(), so the stain chain is still built for
        // "discovery".
        buildTracker(eventName)
            .with("via", momentWrapper.via)
            .with("track_via", momentWrapper.trackVia)
            .with("action", if (isLike) "like" else "like_cancel")
            .with("object_type", "moment")
            .with("object_args", KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
            }.toString())
            .with("page", page)
            .track()
    }

    /**************************************** publish ****************************************/
    fun publishCardView(cardType: String) {
        // "publish_card_view" is not a stain node, and no page reaches buildTracker, so the chain
        // is the raw "discovery" one.
        buildTracker(EventName.PUBLISH_CARD_VIEW)
            .with("action", "view")
            .with("page", "publish")
            .with("object_type", "card")
            .with("object_args", KimiJsonObject().apply {
                putString("card_type", cardType)
            }.toString())
            .track()
    }

    fun publishCardClick(cardType: String, clipPosition: String = "view_chat") {
        // clipPosition defaults to "view_chat" and is always written into object_args.
        buildTracker(EventName.PUBLISH_CARD_CLICK)
            .with("action", "click")
            .with("page", "publish")
            .with("object_type", "card")
            .with("object_args", KimiJsonObject().apply {
                putString("card_type", cardType)
                putString("clip_position", clipPosition)
            }.toString())
            .track()
    }

    fun searchButtonClick() {
        // A listed name with objectType "search_button" yields the object-aware chain on the
        // discovery page.
        buildTracker(
            name = EventName.DISCOVERY_SEARCH_BUTTON_CLICK,
            objectType = "search_button",
        ).with("action", "click")
            .track()
    }

    // 搜索输入页面
    fun searchInputPageView() {
        // Only the page name is passed, so the raw chain records "search_input" with no arguments.
        buildTracker(
            name = EventName.SEARCH_INPUT_PAGE_VIEW,
            pageName = "search_input"
        ).with("action", "page_view")
            .track()
    }

    fun searchInputPageLeave(duration: Long) {
        // Zero or negative durations send nothing.
        if (duration > 0) {
            buildTracker(
                name = EventName.SEARCH_INPUT_PAGE_LEAVE,
                pageName = "search_input"
            ).with("action", "page_leave")
                .with("cur_page_duration", duration)
                .track()
        }
    }

    fun searchInputSearchWordClick(word: String) {
        // This event is not a stain node, so the searched word reaches only object_args, and the
        // chain stays page-only.
        buildTracker(
            name = EventName.SEARCH_INPUT_SEARCH_WORD_CLICK,
            pageName = "search_input",
            objectType = "search_word",
            objectArgs = KimiJsonObject().apply {
                putString("word", word)
            }
        ).with("action", "click")
            .track()
    }

    fun searchInputHashtagView(hashtagId: Long, hashtagName: String) {
        // The view is not a stain node and gets a raw chain; the matching click below is listed
        // and records the hashtag in its chain.
        buildTracker(
            name = EventName.SEARCH_INPUT_HASHTAG_VIEW,
            pageName = "search_input",
            objectType = "hashtag",
            objectArgs = KimiJsonObject().apply {
                putString("hashtag_name", hashtagName)
                putLong("hashtag_id", hashtagId)
            }
        ).with("action", "view")
            .track()
    }

    fun searchInputHashtagClick(hashtagId: Long, hashtagName: String) {
        // A listed name plus objectType "hashtag" gives a chain that includes hashtag_name and
        // hashtag_id.
        buildTracker(
            name = EventName.SEARCH_INPUT_HASHTAG_CLICK,
            pageName = "search_input",
            objectType = "hashtag",
            objectArgs = KimiJsonObject().apply {
                putString("hashtag_name", hashtagName)
                putLong("hashtag_id", hashtagId)
            }
        ).with("action", "click")
            .track()
    }

    fun searchInputAssociationalClick(searchWord: String) {
        // Not a stain node; the raw chain carries only "search_input".
        buildTracker(
            name = EventName.SEARCH_INPUT_ASSOCIATIONAL_CLICK,
            pageName = "search_input",
            objectType = "associational",
            objectArgs = KimiJsonObject().apply {
                putString("search_word", searchWord)
            }
        ).with("action", "click")
            .track()
    }

    // 搜索结果页面
    fun searchResultPageView(
        searchWord: String,
        tabName: String
    ) {
        // The search word and tab go into pageArgs, so they appear both in page_args and in the
        // raw chain built from the page.
        buildTracker(
            name = EventName.SEARCH_RESULT_PAGE_VIEW,
            pageName = "search_result",
            pageArgs = KimiJsonObject().apply {
                putString("search_word", searchWord)
                putString("tab_name", tabName)
            }
        ).with("action", "page_view")
            .track()
    }

    fun searchResultPageLeave(
        searchWord: String,
        tabName: String,
        duration: Long
    ) {
        // Zero or negative durations send nothing.
        if (duration > 0) {
            buildTracker(
                name = EventName.SEARCH_RESULT_PAGE_LEAVE,
                pageName = "search_result",
                pageArgs = KimiJsonObject().apply {
                    putString("search_word", searchWord)
                    putString("tab_name", tabName)
                }
            ).with("action", "page_leave")
                .with("cur_page_duration", duration)
                .track()
        }
    }

    fun searchResultMomentView(
        feed: Feed,
        position: Int = 0,
        exposeRate: String,
        tabName: String,
        searchWord: String
    ) {
        // Reuses the discovery card display format with a search_result page. Nothing is stored in
        // exposedMap, so no discovery focus-duration event follows from this call.
        trackDiscoveryCardDisplay(
            event = EventName.SEARCH_RESULT_MOMENT_VIEW,
            feed = feed,
            position = position,
            exposeRate = exposeRate,
            pageName = "search_result",
            pageArgs = KimiJsonObject().apply {
                putString("search_word", searchWord)
                putString("tab_name", tabName)
            }
        )
    }

    fun searchResultMomentFocusDuration(
        feed: Feed,
        position: Int = 0,
        focusDuration: Long = 0,
        tabName: String,
        searchWord: String
    ) {
        // Strictly greater than the limit: 1000 ms is dropped and 1001 ms is sent. Unlike the
        // discovery path, focus_duration is placed in object_args instead of action_args.
        if (focusDuration > DURATION_REPORT_LIMIT) {
            buildTracker(
                name = EventName.SEARCH_RESULT_MOMENT_FOCUS_DURATION,
                pageName = "search_result",
                pageArgs = KimiJsonObject().apply {
                    putString("search_word", searchWord)
                    putString("tab_name", tabName)
                },
                objectType = "moment",
                objectArgs = KimiJsonObject().apply {
                    putString("moment_id", feed.moment.id)
                    putInt(
                        "moment_type",
                        feed.moment.content.type.number
                    )
                    putInt("position", position)
                    putLong("focus_duration", focusDuration)
                }
            ).with("action", "focus_duration")
                .track()
        }
    }

    fun searchFeedbackReportBtnClick(
        feed: Feed,
        pageName: String,
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // moment_id is taken from feed.feedId, whereas the click methods use feed.moment.id. via
        // and track_via come from feed.recEventLog inside trackCommon.
        trackCommon(
            event = EventName.SEARCH_RESULT_FEEDBACK_REPORT_CLICK,
            pageName = pageName,
            action = "click",
            objectType = "feedback_report",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt(
                    "moment_type",
                    feed.moment.content.type.number
                )
            },
            pageArgs = pageArgs,
            feed = feed,
        )
    }

    fun searchFeedbackReportSubmitClick(
        hasPicture: Int = 0,
        feed: Feed,
        pageName: String,
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // hasPicture is an int flag written as is_has_picture; it defaults to 0.
        trackCommon(
            event = EventName.SEARCH_RESULT_FEEDBACK_REPORT_SUBMIT_CLICK,
            pageName = pageName,
            action = "click",
            objectType = "feedback_report_submit",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.feedId)
                putInt(
                    "moment_type",
                    feed.moment.content.type.number
                )
                putInt("is_has_picture", hasPicture)
            },
            pageArgs = pageArgs,
            feed = feed,
        )
    }

    // 搜索结果页面 话题
    fun searchResultHashtagView(
        hashtagId: Long,
        hashtagName: String,
        pageName: String = "search_result",
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // The view is not a stain node, so the hashtag appears only in object_args. pageName
        // defaults to search_result, but callers may report it from another page.
        buildTracker(
            name = EventName.SEARCH_RESULT_HASHTAG_VIEW,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "hashtag",
            objectArgs = KimiJsonObject().apply {
                putString("hashtag_name", hashtagName)
                putLong("hashtag_id", hashtagId)
            }
        ).with("action", "view")
            .track()
    }

    fun searchResultHashtagClick(
        hashtagId: Long,
        hashtagName: String,
        pageName: String = "search_result",
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // This name is listed, so the chain records the hashtag as its object.
        buildTracker(
            name = EventName.SEARCH_RESULT_HASHTAG_CLICK,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "hashtag",
            objectArgs = KimiJsonObject().apply {
                putString("hashtag_name", hashtagName)
                putLong("hashtag_id", hashtagId)
            }
        ).with("action", "click")
            .track()
    }

    // 搜索结果页面 用户
    fun searchUserClick(
        userId: String,
        pageName: String,
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // search_result_avatar_click is listed, so the chain records the avatar object with
        // cur_user_id.
        buildTracker(
            name = EventName.SEARCH_RESULT_AVATAR_CLICK,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "avatar",
            objectArgs = KimiJsonObject().apply {
                putString("cur_user_id", userId)
            }
        ).with("action", "click")
            .track()
    }

    fun searchUserFollow(
        userId: String,
        pageName: String = "search_result",
        pageArgs: KimiJsonObject = KimiJsonObject(),
        buttonName: String = ""
    ) {
        // buttonName defaults to an empty string here but to "follow" in searchUserFollowCancel.
        buildTracker(
            name = EventName.SEARCH_RESULT_FOLLOW,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "user",
            objectArgs = KimiJsonObject().apply {
                putString("cur_user_id", userId)
                putString("button_name", buttonName)
            }
        ).with("action", "follow")
            .track()
    }

    fun searchUserFollowCancel(
        userId: String,
        pageName: String = "search_result",
        pageArgs: KimiJsonObject = KimiJsonObject(),
        buttonName: String = "follow"
    ) {
        // Not a stain node; the user appears only in object_args.
        buildTracker(
            name = EventName.SEARCH_RESULT_FOLLOW_CANCEL,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "user",
            objectArgs = KimiJsonObject().apply {
                putString("cur_user_id", userId)
                putString("button_name", buttonName)
            }
        ).with("action", "follow_cancel")
            .track()
    }

    fun discoveryUnlikeReasonClick(
        momentId: String,
        momentType: Int,
        unlikeReason: String
    ) {
        // No page is passed, so the event and its raw chain use the default "discovery" page.
        buildTracker(
            name = EventName.DISCOVERY_UNLIKE_REASON_CLICK,
            objectType = "unlike_reason",
            objectArgs = KimiJsonObject().apply {
                putString("unlike_reason", unlikeReason)
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            }
        ).with("action", "click")
            .track()
    }

    fun momentDetailUnlikeReasonClick(
        momentId: String,
        momentType: Int,
        unlikeReason: String,
        inputReason: String,
    ) {
        // Sent on moment_detail without page_args; the moment is described only in object_args.
        buildTracker(
            name = EventName.MOMENT_DETAIL_UNLIKE_REASON_CLICK,
            pageName = "moment_detail",
            objectType = "unlike_reason",
            objectArgs = KimiJsonObject().apply {
                putString("unlike_reason", unlikeReason)
                putString("input_reason", inputReason)
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            }
        ).with("action", "click")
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
        // All comment ids are written as given; none is checked or derived.
        buildTracker(
            name = EventName.MOMENT_DETAIL_COMMENT_UNLIKE_REASON_CLICK,
            pageName = "moment_detail",
            objectType = "comment_unlike_reason",
            objectArgs = KimiJsonObject().apply {
                putString("unlike_reason", unlikeReason)
                putString("input_reason", inputReason)
                putString("moment_id", momentId)
                putString("comment_id", commentId)
                putString("target_comment_id", targetCommentId)
                putString("cur_comment_id", curCommentId)
                putInt("moment_type", momentType)
            }
        ).with("action", "click")
            .track()
    }

    fun momentDetailMomentView(
        pageMomentId: String,
        pageMomentType: Int,
        momentId: String,
        momentType: Int,
        via: String = "",
        trackVia: String = "",
        position: Int = 0,
        exposeRate: String = ""
    ) {
        // page_args describe the detail page's own moment, and object_args describe the moment
        // shown inside it. The event is not a stain node, so the raw chain carries the page
        // moment. expose_rate is written even when left at its empty default.
        buildTracker(
            name = EventName.MOMENT_DETAIL_MOMENT_VIEW,
            pageName = "moment_detail",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", pageMomentId)
                putInt("moment_type", pageMomentType)
            },
            objectType = "moment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
                putInt("position", position)
            },
            trackVia = trackVia
        ).with("via", via).with("action_args", KimiJsonObject().apply {
            putString("expose_rate", exposeRate)
        }.toString()).with("action", "view").track()
    }

    fun momentDetailMomentClick(
        pageMomentId: String,
        pageMomentType: Int,
        momentId: String,
        momentType: Int,
        via: String = "",
        trackVia: String = "",
        position: Int = 0
    ) {
        // Listed name with objectType "moment", so the chain records both the page moment and the
        // clicked moment, plus trackVia.
        buildTracker(
            name = EventName.MOMENT_DETAIL_MOMENT_CLICK,
            pageName = "moment_detail",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", pageMomentId)
                putInt("moment_type", pageMomentType)
            },
            objectType = "moment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
                putInt("position", position)
            },
            trackVia = trackVia
        )
            .with("via", via)
            .with("action", "click")
            .track()
    }

    fun picPreviewButtonView(
        pageName: String = "chat_detail",
        buttonName: String,
        buttonType: String = "icon"
    ) {
        // Neither preview-button event is a stain node; pageName defaults to chat_detail.
        buildTracker(
            name = EventName.PICTURE_PREVIEW_BUTTON_VIEW,
            pageName = pageName,
            objectType = "picture_preview_button",
            objectArgs = KimiJsonObject().apply {
                putString("button_name", buttonName)
                putString("button_type", buttonType)
            }
        ).with("action", "view")
            .track()
    }

    fun picPreviewButtonClick(
        pageName: String = "chat_detail",
        buttonName: String,
        buttonType: String = "icon"
    ) {
        // Same fields as the view, with action "click".
        buildTracker(
            name = EventName.PICTURE_PREVIEW_BUTTON_CLICK,
            pageName = pageName,
            objectType = "picture_preview_button",
            objectArgs = KimiJsonObject().apply {
                putString("button_name", buttonName)
                putString("button_type", buttonType)
            }
        ).with("action", "click")
            .track()
    }

    fun chatDetailPicCloseClick() {
        // No page_args or object_args are supplied; only object_type identifies the target.
        buildTracker(
            name = EventName.CHAT_DETAIL_PICTURE_CLOSE_CLICK,
            pageName = "chat_detail",
            objectType = "picture_close",
        ).with("action", "click")
            .track()
    }

    fun shareMomentBubbleView(chatId: String) {
        // The chat id travels in page_args, and through them into the raw chain.
        buildTracker(
            name = EventName.CHAT_DETAIL_SHARE_MOMENT_BUBBLE_VIEW,
            pageName = "chat_detail",
            pageArgs = KimiJsonObject().apply {
                putString("cur_chat_id", chatId)
            },
            objectType = "share_moment_bubble"
        ).with("action", "view")
            .track()
    }

    fun shareMomentClick(
        chatId: String,
        hasBubble: Boolean = false,
        chatType: String,
        hasWord: Boolean = false
    ) {
        buildTracker(
            name = EventName.CHAT_DETAIL_SHARE_MOMENT_CLICK,
            pageName = "chat_detail",
            pageArgs = KimiJsonObject().apply {
                putString("cur_chat_id", chatId)
                // cur_chat_type is written only when chatType is non-empty.
                if (chatType.isNotEmpty()) {
                    putString("cur_chat_type", chatType)
                }
            },
            objectType = "share_moment",
            objectArgs = KimiJsonObject().apply {
                // The boolean is written as 1 or 0.
                putInt("has_bubble", if (hasBubble) 1 else 0)
                // A fixed word string is added only when hasWord is true.
                if (hasWord) {
                    putString("word", "发布作品")
                }
            }
        ).with("action", "click")
            .track()
    }

    fun shareToPublishClick(chatId: String) {
        // Not a stain node; the chat id appears in page_args and the raw chain.
        buildTracker(
            name = EventName.CHAT_DETAIL_TO_PUBLISH_CLICK,
            pageName = "chat_detail",
            pageArgs = KimiJsonObject().apply {
                putString("cur_chat_id", chatId)
            },
            objectType = "to_publish",
        ).with("action", "click")
            .track()
    }

    fun profileButtonClick() {
        // Listed name with an objectType, so the object-aware chain is built on the discovery
        // page.
        buildTracker(
            name = EventName.DISCOVERY_PERSONAL_HOMEPAGE_BUTTON_CLICK,
            objectType = "personal_homepage_button",
        ).with("action", "click")
            .track()
    }

    /**
     * imageFileId defaults to the origin URL of the first image, or to an empty string when there
     * is no media, image list or first image.
     */
    fun trackDiscoveryCardClick(
        feed: Feed,
        position: Int = 0,
        imageFileId: String = feed.moment.content.media?.images?.firstOrNull()?.originUrl ?: "",
        clickPosition: String = "content",
        linkType: String = "",
        linkId: String = "",
        pageName: String = "discovery",
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // Every branch yields a listed stain node, and objectType is always "moment", so this
        // method always builds the object-aware chain. Any page other than the two named ones, for
        // example "hashtag", sends discovery_moment_click while keeping its own page name.
        val eventName = when {
            pageName == "search_result" -> EventName.SEARCH_RESULT_MOMENT_CLICK
            pageName == "artifact_recommend" -> EventName.ARTIFACT_RECOMMEND_MOMENT_CLICK
            else -> EventName.DISCOVERY_MOMENT_CLICK
        }
        // A missing recEventLog yields empty via and trackVia instead of failing.
        val momentWrapper = MomentWrapper(
            via = feed.recEventLog?.via ?: "",
            trackVia = feed.recEventLog?.trackVia ?: "",
            id = feed.moment.id,
            type = feed.moment.content.type.number
        )
        buildTracker(
            name = eventName,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "moment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
                putInt("position", position)
                putString("image_file_id", imageFileId)
            },
            trackVia = momentWrapper.trackVia
        ).with("via", momentWrapper.via)
            .with("action", "click")
            .with("action_args", KimiJsonObject().apply {
                putString("click_position", clickPosition)
            }.toString())
            .with("link_type", linkType)
            .with("link_id", linkId)
            .track()
    }

    fun momentFeedbackSubmitClick(feed: Feed) {
        // is_has_picture is always 0 on this discovery path.
        val hasPicture = 0
        trackCommon(
            event = EventName.DISCOVERY_FEEDBACK_REPORT_SUBMIT_CLICK,
            pageName = "discovery",
            action = "click",
            objectType = "feedback_report_submit",
            objectArgs = KimiJsonObject().apply {
                putInt("is_has_picture", hasPicture)
                putString("moment_id", feed.feedId)
                putInt("moment_type", feed.moment.content.type.number)
            },
            feed = feed
        )
    }

    /**
     * Shared builder for events tied to a feed. An empty objectType becomes null, which omits
     * object_type and forces the raw chain. actionArgs is attached only when non-empty, and
     * duration only when positive, as cur_page_duration. Callers without a feed get a fresh
     * Feed(), whose recEventLog is read directly for via and track_via.
     */
    fun trackCommon(
        event: String,
        pageName: String,
        action: String,
        objectType: String = "",
        objectArgs: KimiJsonObject = KimiJsonObject(),
        actionArgs: String = "",
        pageArgs: KimiJsonObject = KimiJsonObject(),
        duration: Long = 0L,
        feed: Feed = Feed(),
    ) {
        buildTracker(
            name = event,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = if (objectType.isNotEmpty()) objectType else null,
            objectArgs = objectArgs,
            trackVia = feed.recEventLog.trackVia
        ).with("via", feed.recEventLog.via)
            .with("action", action)
            .apply {
                if (actionArgs.isNotEmpty()) {
                    with("action_args", actionArgs)
                }
                if (duration > 0L) {
                    with("cur_page_duration", duration)
                }
            }.track()
    }

    fun trackCommentClick(
        feed: Feed,
        type: String = "",
        pageName: String = "discovery",
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // Both possible names are stain nodes and objectType is "comment", so the chain always
        // records the comment object.
        val eventName = if (pageName == "search_result") EventName.SEARCH_RESULT_COMMENT_CLICK else EventName.DISCOVERY_COMMENT_CLICK
        trackCommon(
            event = eventName,
            pageName = pageName,
            action = "click",
            objectType = "comment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", feed.moment.id)
                putInt("moment_type", feed.moment.content.type.number)
                putString("type", type)
            },
            feed = feed,
            pageArgs = pageArgs
        )
    }

    fun trackCommentLikeClick(
        feed: Feed,
        commentId: String,
        isCancel: Boolean,
        type: String = ""
    ) {
        // discovery_comment_like_click is not listed, so even with an objectType the chain is
        // page-only. The like or cancel state is carried only by objectType.
        trackCommon(
            event = EventName.DISCOVERY_COMMENT_LIKE_CLICK,
            pageName = "discovery",
            action = "click",
            objectType = if (isCancel) "comment_cancel_like" else "comment_like",
            objectArgs = KimiJsonObject().apply {
                putString("type", type)
                putString("comment_id", commentId)
            },
            feed = feed
        )
    }

    fun trackKimiClick(
        feed: Feed,
        hasBubble: Boolean = false,
        pageName: String = "discovery",
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        // Both names are stain nodes, so the chain records the kimi object, including has_bubble
        // as 1 or 0.
        val eventName = if (pageName == "search_result") EventName.SEARCH_RESULT_KIMI_CLICK else EventName.DISCOVERY_KIMI_CLICK
        val momentWrapper = MomentWrapper(
            via = feed.recEventLog?.via ?: "",
            trackVia = feed.recEventLog?.trackVia ?: "",
            id =  feed.moment.id,
            type = feed.moment.content.type.number
        )
        buildTracker(
            name = eventName,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "kimi",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
                putInt("has_bubble", if (hasBubble) 1 else 0)
            },
            trackVia = momentWrapper.trackVia
        ).with("via", momentWrapper.via)
            .with("action", "click")
            .track()
    }

    fun trackKimiQuestionClick(
        feed: Feed,
        question: String
    ) {
        val momentWrapper = MomentWrapper(
            via = feed.recEventLog?.via ?: "",
            trackVia = feed.recEventLog?.trackVia ?: "",
            id =  feed.moment.id,
            type = feed.moment.content.type.number
        )
        // Always sent on the discovery page. trackVia is recomputed with the same fallback as
        // momentWrapper.trackVia, so the two always agree.
        buildTracker(
            name = EventName.DISCOVERY_KIMI_QUESTION_CLICK,
            pageName = "discovery",
            objectType = "kimi",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
                putString("kimi_question", question)
            },
            trackVia = feed.recEventLog?.trackVia ?: ""
        ).with("via", momentWrapper.via)
            .with("action", "click")
            .track()
    }

    /**
     * One exposedMap entry. feed is compared with != to detect that a different card now occupies
     * the same position. focusStart is the millisecond timestamp that durations are measured from.
     */
    data class MomentLoggerWrapper(
        val feed: Feed,
        val exposeRate: String,
        val focusStart: Long
    )

    /**
     * Groups via, trackVia, id and type for one moment; unset values default to an empty string or
     * 0.
     */
    data class MomentWrapper(
        val via: String = "",
        val trackVia: String = "",
        val id: String = "",
        val type: Int = 0
    )

    private fun trackDiscoveryCardDisplay(
        event: String = EventName.DISCOVERY_MOMENT_VIEW,
        feed: Feed,  // event in 可取：discovery_moment_view、search_result_moment_view
        position: Int = 0,
        exposeRate: String,
        pageName: String = "discovery",
        pageArgs: KimiJsonObject = KimiJsonObject()
    ) {
        /**
         * A missing recEventLog yields empty via and trackVia.
         */
        val momentWrapper = MomentWrapper(
            via = feed.recEventLog?.via ?: "",
            trackVia = feed.recEventLog?.trackVia ?: "",
            id =  feed.moment.id,
            type = feed.moment.content.type.number
        )
        /**
         * The default event and search_result_moment_view are not stain nodes, so the display
         * event always carries a page-only chain.
         */
        buildTracker(
            name = event,
            pageName = pageName,
            pageArgs = pageArgs,
            objectType = "moment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
                putInt("position", position)
            },
            trackVia = momentWrapper.trackVia
        ).with("via", momentWrapper.via)
            .with("action", "view")
            .with("action_args", KimiJsonObject().apply {
                putString("expose_rate", exposeRate)
            }.toString())
            .track()
    }

    private fun trackDiscoveryCardFocusDuration(
        feed: Feed,
        position: Int = 0,
        focusDuration: Long,
    ) {
        val momentWrapper = MomentWrapper(
            via = feed.recEventLog?.via ?: "",
            trackVia = feed.recEventLog?.trackVia ?: "",
            id =  feed.moment.id,
            type = feed.moment.content.type.number
        )
        // Always discovery_moment_focus_duration on the default "discovery" page, with a raw
        // chain. The same value is sent as both focus_duration and cur_duration.
        buildTracker(
            name = EventName.DISCOVERY_MOMENT_FOCUS_DURATION,
            objectType = "moment",
            objectArgs = KimiJsonObject().apply {
                putString("moment_id", momentWrapper.id)
                putInt("moment_type", momentWrapper.type)
                putInt("position", position)
            },
            trackVia = momentWrapper.trackVia
        ).with("via", momentWrapper.via)
            .with("action", "focus_duration")
            .with("action_args", KimiJsonObject().apply {
                putLong("focus_duration", focusDuration)
                putLong("cur_duration", focusDuration)
            }.toString())
            .track()

    }

    /**
     * Sends a view only when a position has no entry or now holds a different feed. A repeated
     * call for the same card does nothing, so its focusStart is not reset and no duplicate view is
     * sent.
     */
    fun trackDiscoveryCardFocusStart(feed: Feed, position: Int, exposeRate: String) {
        val wrapper = exposedMap[position]
        if (wrapper == null) {
            exposedMap[position] = MomentLoggerWrapper(
                feed = feed,
                exposeRate = exposeRate,
                focusStart = currentTimeMillis()
            )
            trackDiscoveryCardDisplay(
                feed = feed,
                position = position,
                exposeRate = exposeRate
            )
        } else if (wrapper.feed != feed) {
            // A different card at a known position clears the whole map. Pending entries at every
            // other position are dropped without reporting their durations.
            exposedMap.clear()
            exposedMap[position] = MomentLoggerWrapper(
                feed = feed,
                exposeRate = exposeRate,
                focusStart = currentTimeMillis()
            )
            trackDiscoveryCardDisplay(
                feed = feed,
                position = position,
                exposeRate = exposeRate
            )
        }
    }

    /**
     * Example: focus starts at t=5_000. Ending at t=6_500 gives 1500 ms, which is reported; ending
     * at t=5_800 gives 800 ms, which is dropped. In both cases the entry is removed.
     */
    fun trackDiscoveryCardFocusEnd(feed: Feed, position: Int) {
        val wrapper = exposedMap[position]
        if (wrapper != null && wrapper.feed == feed) {
            val focusStart = wrapper.focusStart
            val duration = currentTimeMillis() - focusStart
            // At least the limit: exactly 1000 ms is reported.
            if (duration >= DURATION_REPORT_LIMIT) {
                trackDiscoveryCardFocusDuration(
                    feed = feed,
                    position = position,
                    focusDuration = duration
                )
            }
            exposedMap.remove(position)
        } else if (wrapper != null) {
            exposedMap.remove(position)
        }
    }

    /**
     * Flushes entries whose position lies outside the visible range. Example: with range 2..5 and
     * entries at 1, 3 and 7, positions 1 and 7 are reported if they reach 1000 ms and then
     * removed; 3 stays.
     */
    fun clearTrackDiscoveryUnMatch(startPosition: Int, endPosition: Int) {
        val iterator = exposedMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Both bounds are inclusive; an entry at exactly startPosition or endPosition is kept.
            if (entry.key < startPosition || entry.key > endPosition) {
                val duration = currentTimeMillis() - entry.value.focusStart
                if (duration >= DURATION_REPORT_LIMIT) {
                    trackDiscoveryCardFocusDuration(
                        feed = entry.value.feed,
                        position = entry.key,
                        focusDuration = duration
                    )
                }
                // Removal goes through the iterator so the map is not modified behind the loop.
                iterator.remove()
            }
        }
    }

    /**
     * Reports every pending card that reached the threshold and then empties the map. onDisappear
     * calls it on every leave.
     */
    fun trackDiscoveryCardAll() {
        exposedMap.entries.forEach {
            val duration = currentTimeMillis() - it.value.focusStart
            if (duration >= DURATION_REPORT_LIMIT) {
                trackDiscoveryCardFocusDuration(
                    feed = it.value.feed,
                    position = it.key,
                    focusDuration = duration
                )
            }
        }
        // Clearing after the loop also discards the entries that were below the threshold.
        exposedMap.clear()
    }

    fun trackInputAtKimiClick(
        momentId: String,
        momentType: Int,
        pageName: String
    ) {
        // No real feed is available here, so an empty Feed supplies via and track_via. The moment
        // is described in page_args, not object_args.
        val feed = Feed()
        trackCommon(
            event = EventName.COMMENT_INPUT_AT_KIMI_CLICK,
            pageName = pageName,
            action = "click",
            objectType = "input_at_kimi",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            },
            feed = feed
        )
    }

    fun trackCommentAtKimiClick(
        momentId: String,
        momentType: Int,
        pageName: String
    ) {
        // Same pattern as trackInputAtKimiClick; neither event is a stain node, so the raw chain
        // carries the moment through page_args.
        val feed = Feed()
        trackCommon(
            event = EventName.COMMENT_AT_KIMI_CLICK,
            pageName = pageName,
            action = "click",
            objectType = "comment_at_kimi",
            pageArgs = KimiJsonObject().apply {
                putString("moment_id", momentId)
                putInt("moment_type", momentType)
            },
            feed = feed
        )
    }

    //静态链路相关
    fun generateChainString(
        pageName: String,
        pageArgs: KimiJsonObject = KimiJsonObject(),
        objectType: String,
        objectArgs: KimiJsonObject = KimiJsonObject(),
        trackVia: String = "",
    ): String {
        // objectType is passed as objectId, and trackVia travels in the extra map under
        // "track_via".
        val chain = StainWrapper.generateChain(
            currentPage = pageName,
            pageArgs = pageArgs,
            objectId = objectType,
            objectArgs = objectArgs,
            extra = mapOf("track_via" to trackVia)
        )
        // Each chain item becomes a JSON object with every value written as a string. The array is
        // serialized to text because buildTracker attaches it as a single string field.
        return KimiJsonArray().apply {
            chain.forEach { item ->
                add(KimiJsonObject().apply {
                    item.forEach { (key, value) ->
                        putString(key, value)
                    }
                })
            }
        }.toString()
    }

    fun generateRawChainString(
        pageName: String,
        pageArgs: KimiJsonObject = KimiJsonObject(),
    ): String {
        // Only the page name and its arguments go into this chain; no object or trackVia is
        // included.
        val chain = StainWrapper.generateRawChain(
            page = pageName,
            args = pageArgs,
        )
        return KimiJsonArray().apply {
            chain.forEach { item ->
                add(KimiJsonObject().apply {
                    item.forEach { (key, value) ->
                        putString(key, value)
                    }
                })
            }
        }.toString()
    }

    //兴趣引导页
    fun discoveryInterestView(feed: Feed, position: Int = 0, exposeRate: String) {
        // Not a stain node; expose_rate reaches action_args through trackCommon's non-empty check,
        // and via and track_via come from the feed.
        trackCommon(
            event = EventName.DISCOVERY_INTEREST_VIEW,
            pageName = "discovery",
            action = "view",
            objectType = "interest",
            objectArgs = KimiJsonObject().apply {
                putInt("position", position)
            },
            actionArgs = KimiJsonObject().apply {
                putString("expose_rate", exposeRate)
            }.toString(),
            feed = feed,
        )
    }

    /**
     * Sent with a raw chain; position is the only object argument.
     */
    fun discoveryInterestClick(feed: Feed, position: Int = 0) {
        trackCommon(
            event = EventName.DISCOVERY_INTEREST_CLICK,
            pageName = "discovery",
            action = "click",
            objectType = "interest",
            objectArgs = KimiJsonObject().apply {
                putInt("position", position)
            },
            feed = feed
        )
    }

    /**
     * No feed is given, so trackCommon's default empty Feed supplies via and track_via, and no
     * object_args keys are set.
     */
    fun discoveryInterestPopView() {
        trackCommon(
            event = EventName.DISCOVERY_INTEREST_POP_VIEW,
            pageName = "discovery",
            action = "view",
            objectType = "interest_pop"
        )
    }

    /**
     * The selected interest name is recorded in object_args; the event gets a raw chain.
     */
    fun discoveryInterestPopItemClick(interestName: String) {
        trackCommon(
            event = EventName.DISCOVERY_INTEREST_BUTTON_CLICK,
            pageName = "discovery",
            action = "click",
            objectType = "interest_button",
            objectArgs = KimiJsonObject().apply {
                putString("interest_name", interestName)
            }
        )
    }

    /**
     * confirmInterest is written as a single string, exactly as the caller passes it.
     */
    fun discoveryInterestPopConfirmClick(confirmInterest: String) {
        trackCommon(
            event = EventName.DISCOVERY_INTEREST_CONFIRM_CLICK,
            pageName = "discovery",
            action = "click",
            objectType = "interest_confirm",
            objectArgs = KimiJsonObject().apply {
                putString("confirm_interest", confirmInterest)
            }
        )
    }
}
