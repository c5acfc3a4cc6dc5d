/*
 * Records analytics events for the community publish flow. It covers entering and leaving the
 * publish page, the exit button and exit dialog, the publish button, a successful publish and the
 * failure toast. It also covers the picture and AI-assistant controls, the discovery page's
 * floating publish button and the chat detail jump to a moment. Events take one of two routes:
 * some hand named fields to CommunityTracker.trackCommon, while the rest build a Tracker through
 * the private tracker() helper, chain fields with with() and end in publishTrack(), which fires
 * it. On the Tracker route, page_args and object_args are assembled as KimiJsonObject and attached
 * in their string form. The object holds no mutable state, so each call stands alone.
 */
package com.garnolio.kimichat.community.track

import com.garnolio.kimi.proto.moment.v1.ChatShareCard
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.track.Tracker

object PublishTracker {

    const val TAG: String = "PublishTracker"

    /**
     * Event name strings, passed either as the Tracker constructor argument or as the event
     * parameter of trackCommon; changing a value changes the event name every caller sends.
     */
    object EventName {
        /**
         * 进入发布页面
         * share_id: 该分享的Id
         * from_chat_id: 从哪个聊天页面进入的
         * from_segment_ids: 具体的消息 id
         * from_page: 来源页面
         */
        const val PUBLISH_PAGE_VIEW: String = "publish_page_view"

        /**
         * 退出发布页面
         */
        const val PUBLISH_PAGE_LEAVE: String = "publish_page_leave"

        /**
         * 点击关闭按钮
         */
        const val PUBLISH_EXIT_BUTTON_CLICK: String = "publish_exit_button_click"

        /**
         * 退出弹框点击
         */
        const val PUBLISH_EXIT_POP_CLICK: String = "publish_exit_pop_click"

        /**
         * Fired by publishClick for the publish button on the publish page, as distinct from
         * PUBLISH_BUTTON_CLICK, which is the discovery page's floating button.
         */
        const val PUBLISH_PUBLISH_BUTTON_CLICK: String = "publish_publish_button_click"

        /**
         * Fired by publishMomentSuccess with action publish and object_type moment.
         */
        const val PUBLISH_MOMENT_PUBLISH: String = "publish_moment_publish"

        /**
         * Fired by communityToastView with object_type publish_failed_toast; it is built through
         * tracker(), so its page field is publish.
         */
        const val COMMUNITY_TOAST_VIEW: String = "community_toast_view"


        /**
         * 聊天详情页点击前往动态
         */
        const val CHAT_DETAIL_GO_TO_MOMENT_CLICK: String = "chat_detail_go_to_moment_click"

        /**
         * 社区发布按钮曝光
         * page: discovery
         */
        const val PUBLISH_BUTTON_SHOW: String = "publish_button_show"

        /**
         * 点击发布按钮
         * page: discovery
         */
        const val PUBLISH_BUTTON_CLICK: String = "publish_button_click"

        /**
         * 点击生成图片按钮
         * page: publish
         */
        const val PUBLISH_PICTURE_BUTTON_CLICK: String = "publish_picture_button_click"

        /**
         * 图片生成抽屉弹框点击
         * page: publish
         */
        const val PUBLISH_PICTURE_POP_CLICK: String = "publish_picture_pop_click"

        /**
         * 编辑图片
         * page: publish
         */
        const val PUBLISH_PICTURE_EDIT_CLICK: String = "publish_picture_edit_click"

        /**
         * AI 助手按钮曝光
         * page: publish
         */
        const val PUBLISH_AI_ASSISTANT_BUTTON_VIEW: String = "publish_ai_assistant_button_view"

        /**
         * 点击 AI 助手按钮
         * page: publish
         */
        const val PUBLISH_AI_ASSISTANT_BUTTON_CLICK: String = "publish_ai_assistant_button_click"
    }

    /**
     * 社区发布按钮曝光
     * page: discovery
     */
    fun publishFloatButtonShow() {
        // Goes through CommunityTracker.trackCommon, so the page value comes from pageName
        // ("discovery") rather than from tracker() in this object.
        CommunityTracker.trackCommon(
            event = EventName.PUBLISH_BUTTON_SHOW,
            action = "view",
            objectType = "publish_button",
            pageName = "discovery"
        )
    }

    /**
     * 点击发布按钮
     * page: discovery
     */
    fun publishFloatButtonClick() {
        // Uses the same object_type and page as publishFloatButtonShow, so the two events differ
        // only in event name and action, view versus click.
        CommunityTracker.trackCommon(
            event = EventName.PUBLISH_BUTTON_CLICK,
            action = "click",
            objectType = "publish_button",
            pageName = "discovery"
        )
    }

    /**
     * 点击生成图片按钮
     * page: publish
     */
    fun publishPictureButtonClick(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String
    ) {
        // pageArgs carries the same four source fields that the Tracker-route methods put into
        // page_args, but it is passed here as a KimiJsonObject instead of its string form.
        CommunityTracker.trackCommon(
            event = EventName.PUBLISH_PICTURE_BUTTON_CLICK,
            action = "click",
            objectType = "picture_button",
            pageName = "publish",
            pageArgs = KimiJsonObject().apply {
                putString("share_id", shareId)
                putString("from_chat_id", fromChatId)
                putString("from_segment_ids", fromSegmentIds)
                putString("from_page", fromPage)
            }
        )
    }

    /**
     * 图片生成抽屉弹框点击
     * page: publish
     */
    fun publishPicturePopClick(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        buttonName: String
    ) {
        CommunityTracker.trackCommon(
            event = EventName.PUBLISH_PICTURE_POP_CLICK,
            action = "click",
            objectType = "picture_pop",
            pageName = "publish",
            objectArgs = KimiJsonObject().apply {
                // The drawer button that was pressed goes into objectArgs, which keeps it apart
                // from the page context in pageArgs.
                putString("button_name", buttonName)
            },
            pageArgs = KimiJsonObject().apply {
                putString("share_id", shareId)
                putString("from_chat_id", fromChatId)
                putString("from_segment_ids", fromSegmentIds)
                putString("from_page", fromPage)
            }
        )
    }

    /**
     * AI 助手按钮曝光
     * page: publish
     */
    fun publishAtAssistantButtonView(params: KimiJsonObject) {
        // The caller supplies objectArgs whole; nothing is added or checked here, so its keys are
        // whatever the caller put in.
        CommunityTracker.trackCommon(
            event = EventName.PUBLISH_AI_ASSISTANT_BUTTON_VIEW,
            action = "view",
            objectType = "ai_assistant_button",
            pageName = "publish",
            objectArgs = params
        )
    }

    /**
     * 点击 AI 助手按钮
     * page: publish
     */
    fun publishAtAssistantButtonClick(params: KimiJsonObject) {
        // Mirrors publishAtAssistantButtonView with action click; the caller again owns the
        // contents of params.
        CommunityTracker.trackCommon(
            event = EventName.PUBLISH_AI_ASSISTANT_BUTTON_CLICK,
            action = "click",
            objectType = "ai_assistant_button",
            pageName = "publish",
            objectArgs = params
        )
    }

    /**
     * Starts every Tracker-route event with page set to publish. A new Tracker is constructed on
     * each call, so fields chained on by one method are never carried into another event.
     */
    private fun tracker(eventName: String): Tracker {
        return Tracker(eventName).with("page", "publish")
    }

    fun pageView(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String
    ) {
        // page_args is built as a KimiJsonObject and attached through toString(), so the tracker
        // receives one string field rather than four separate fields.
        val x = tracker(EventName.PUBLISH_PAGE_VIEW)
        // The tracker produced by the end of the with() chain is handed to publishTrack, and
        // nothing is sent until track() runs there.
        publishTrack(
            x.with("page_args", KimiJsonObject().apply {
                putString("share_id", shareId)
                putString("from_chat_id", fromChatId)
                putString("from_segment_ids", fromSegmentIds)
                putString("from_page", fromPage)
            }.toString())
                .with("action", "page_view")
        )
    }

    /**
     * Sends the same page_args as pageView, plus cur_page_duration taken unchanged from duration.
     * No time is measured here, so the caller must supply the span since the matching pageView.
     */
    fun pageLeave(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        duration: Long
    ) {
        val x = tracker(EventName.PUBLISH_PAGE_LEAVE)
        publishTrack(
            x.with(
                "page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
                .with("action", "page_leave")
                .with("cur_page_duration", duration)
        )
    }

    /**
     * Records the close button tap as object_type exit_button; the choice made in the exit dialog
     * is recorded separately by dialogClose or dialogContinue.
     */
    fun close(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String
    ) {
        val x = tracker(EventName.PUBLISH_EXIT_BUTTON_CLICK)
        publishTrack(
            x.with(
                "page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
                .with("action", "click")
                .with("object_type", "exit_button")
        )
    }

    /**
     * Emits PUBLISH_EXIT_POP_CLICK with object_type exit_pop and puts the pressed button into
     * object_args as button_name.
     */
    fun dialogClose(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        buttonName: String
    ) {
        val x = tracker(EventName.PUBLISH_EXIT_POP_CLICK)
        publishTrack(
            x.with(
                "page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
                .with("action", "click")
                .with("object_type", "exit_pop")
                .with(
                    "object_args",
                    KimiJsonObject().apply {
                        putString("button_name", buttonName)
                    }.toString()
                )
        )
    }

    /**
     * Builds exactly the same event as dialogClose, so in the sent data the two can be told apart
     * only by the buttonName the caller passes.
     */
    fun dialogContinue(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        buttonName: String
    ) {
        val x = tracker(EventName.PUBLISH_EXIT_POP_CLICK)
        publishTrack(
            x.with(
                "page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
                .with("action", "click")
                .with("object_type", "exit_pop")
                .with(
                    "object_args",
                    KimiJsonObject().apply {
                        putString("button_name", buttonName)
                    }.toString()
                )
        )
    }

    fun publishClick(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        chatShareCard: ChatShareCard
    ) {
        val x = tracker(EventName.PUBLISH_PUBLISH_BUTTON_CLICK)
        publishTrack(
            x.with(
                "page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                    // content_tag is nested as an object inside page_args and becomes part of the
                    // string that toString() produces for page_args.
                    putJsonObject(
                        "content_tag",
                        KimiJsonObject().apply {
                            // The flags are read from the ChatShareCard: has_html from
                            // hasHtmlFile, has_image from hasImageList, is_deep_research from
                            // hasCodeArtifact and is_ok_computer from hasOkcArtifact. For example,
                            // a card with only an image list gives false, true, false, false.
                            putBoolean("has_html", chatShareCard.hasHtmlFile)
                            putBoolean("has_image", chatShareCard.hasImageList)
                            putBoolean("is_deep_research", chatShareCard.hasCodeArtifact)
                            putBoolean("is_ok_computer", chatShareCard.hasOkcArtifact)
                        }
                    )
                }.toString()
            )
                .with("action", "click")
                .with("object_type", "publish_button")
        )
    }

    /**
     * Fired after a publish succeeds. The content_tag flags are read from moment.chatShareCard
     * rather than from a separately passed card, so they reflect the card on the Moment given
     * here.
     */
    fun publishMomentSuccess(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        moment: Moment,
    ) {
        val x = tracker(EventName.PUBLISH_MOMENT_PUBLISH)
        publishTrack(
            x.with("page_args", KimiJsonObject().apply {
                putString("share_id", shareId)
                putString("from_chat_id", fromChatId)
                putString("from_segment_ids", fromSegmentIds)
                putString("from_page", fromPage)
                putJsonObject(
                    "content_tag",
                    KimiJsonObject().apply {
                        putBoolean("has_html", moment.chatShareCard.hasHtmlFile)
                        putBoolean("has_image", moment.chatShareCard.hasImageList)
                        putBoolean("is_deep_research", moment.chatShareCard.hasCodeArtifact)
                        putBoolean("is_ok_computer", moment.chatShareCard.hasOkcArtifact)
                    }
                )

            }.toString())
                .with("action", "publish")
                .with("object_type", "moment")
                .with("object_args", KimiJsonObject().apply {
                    putString("moment_id", moment.id)
                    // moment_type is the numeric value of the protobuf content type enum rather
                    // than its name, so renaming an enum constant does not change the value sent.
                    putInt("moment_type", moment.content.type.number)
                }.toString())
        )
    }

    /**
     * object_type is fixed to publish_failed_toast, so toastName is the only field that tells one
     * toast from another.
     */
    fun communityToastView(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        toastName: String
    ) {
        val x = tracker(EventName.COMMUNITY_TOAST_VIEW)
        publishTrack(
            x.with("page_args", KimiJsonObject().apply {
                putString("share_id", shareId)
                putString("from_chat_id", fromChatId)
                putString("from_segment_ids", fromSegmentIds)
                putString("from_page", fromPage)
            }.toString())
                .with("action", "view")
                .with("object_type", "publish_failed_toast")
                .with("object_args", KimiJsonObject().apply {
                    putString("toast_name", toastName)
                }.toString())
        )
    }

    /**
     * page_args here holds only cur_chat_id and from_page, with no share or segment ids, and
     * object_args identifies the moment by id and numeric type.
     */
    fun chatDetailGoToMomentClick(
        fromPage: String,
        curChatId: String,
        moment: Moment
    ) {
        val x = tracker(EventName.CHAT_DETAIL_GO_TO_MOMENT_CLICK)
        publishTrack(
            x.with("page_args", KimiJsonObject().apply {
                putString("cur_chat_id", curChatId)
                putString("from_page", fromPage)
            }.toString())
                .with("action", "click")
                .with("object_type", "go_to_moment")
                .with("object_args", KimiJsonObject().apply {
                    putString("moment_id", moment.id)
                    putInt("moment_type", moment.content.type.number)
                }.toString())
        )
    }

    /**
     * The single exit point for every Tracker-route event, each of which calls it once; events
     * sent through trackCommon do not pass through here.
     */
    private fun publishTrack(x: Tracker) {
        x.track()
    }
}
