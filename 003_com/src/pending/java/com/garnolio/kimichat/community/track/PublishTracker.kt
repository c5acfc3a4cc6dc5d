/*
 * Records analytics events for the moment publish page and a few nearby community actions. Two
 * paths send events. The AI-assistant, float-button and picture methods hand fixed category,
 * action and object names to CommunityTracker.trackCommon. The page, exit, publish, toast and
 * go-to-moment methods start a Tracker from the private tracker helper, add fields with chained
 * with() calls, and send it through publishTrack. Most Tracker-path methods pack shareId,
 * fromChatId, fromSegmentIds and fromPage into a JSON string under page_args. The object keeps no
 * mutable state, and every call builds its payload objects anew.
 */
package com.garnolio.kimichat.community.track

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.track.Tracker

@StabilityInferred(parameters = 1)
object PublishTracker {

    const val TAG = "PublishTracker"

    /**
     * Event names passed as the first argument on both paths. The internal ones are visible only
     * inside this module. PUBLISH_EXIT_POP_CLICK is shared by dialogClose and dialogContinue, so
     * those two events differ only by the button_name the caller passes.
     */
    object EventName {
        const val PUBLISH_PAGE_VIEW = "publish_page_view"            // 打开发布页
        const val PUBLISH_PAGE_LEAVE = "publish_page_leave"          // 退出发布页
        const val PUBLISH_EXIT_BUTTON_CLICK = "publish_exit_button_click"      //退出确认按钮
        const val PUBLISH_EXIT_POP_CLICK = "publish_exit_pop_click"            // 退出确认弹窗
        const val PUBLISH_PUBLISH_BUTTON_CLICK = "publish_publish_button_click"          // 立即发布按钮
        const val PUBLISH_MOMENT_PUBLISH = "publish_moment_publish"               //   点击正式发布
        const val COMMUNITY_TOAST_VIEW = "community_toast_view"                 //  toast 吐司
        const val CHAT_DETAIL_GO_TO_MOMENT_CLICK = "chat_detail_go_to_moment_click"        // 跳转至动态
        const val PUBLISH_BUTTON_SHOW = "publish_button_show"
        internal const val PUBLISH_BUTTON_CLICK = "publish_button_click"
        internal const val PUBLISH_PICTURE_BUTTON_CLICK = "publish_picture_button_click"
        internal const val PUBLISH_PICTURE_POP_CLICK = "publish_picture_pop_click"
        internal const val PUBLISH_PICTURE_EDIT_CLICK = "publish_picture_edit_click"
        internal const val PUBLISH_AI_ASSISTANT_BUTTON_VIEW =
            "publish_ai_assistant_button_view"         // AI小助手按钮曝光

        internal const val PUBLISH_AI_ASSISTANT_BUTTON_CLICK =
            "publish_ai_assistant_button_click"        // 发布页AI小助手按钮点击
    }

    /**
     * Passes the caller's KimiJsonObject straight through as objectArgsJson, without serializing
     * it, so the caller decides which keys are reported.
     */
    fun publishAtAssistantButtonView(params: KimiJsonObject) {
        CommunityTracker.trackCommon(
            eventName = EventName.PUBLISH_AI_ASSISTANT_BUTTON_VIEW,
            category = "publish",
            action = "view",
            objectName = "ai_assistant_button",
            objectArgsJson = params
        )
    }

    fun publishAtAssistantButtonClick(params: KimiJsonObject) {
        CommunityTracker.trackCommon(
            eventName = EventName.PUBLISH_AI_ASSISTANT_BUTTON_CLICK,
            category = "publish",
            action = "click",
            objectName = "ai_assistant_button",
            objectArgsJson = params
        )
    }

    /**
     * Only category is named here, so the two trailing strings fill the parameters that follow
     * category in trackCommon's declared order. Reordering that declaration would silently swap
     * them. The category is discovery rather than publish, because this button is shown outside
     * the publish page.
     */
    fun publishFloatButtonShow() {
        CommunityTracker.trackCommon(
            EventName.PUBLISH_BUTTON_SHOW,
            category = "discovery",
            "view",
            "publish_button"
        )
    }


    /**
     * Click counterpart of publishFloatButtonShow, with the same positional-argument reliance on
     * trackCommon's parameter order.
     */
    fun publishFloatButtonClick() {

        CommunityTracker.trackCommon(
            EventName.PUBLISH_BUTTON_CLICK,
            category = "discovery",
            "click",
            "publish_button"
        )

    }

    fun publishPictureButtonClick(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String
    ) {

        // The source context is serialized to a string for extraArgsJson, whereas objectArgsJson
        // elsewhere receives the KimiJsonObject itself.
        CommunityTracker.trackCommon(
            eventName = EventName.PUBLISH_PICTURE_BUTTON_CLICK,
            category = "publish",
            action = "click",
            objectName = "picture_button",
            extraArgsJson = KimiJsonObject().apply {
                putString("share_id", shareId)
                putString("from_chat_id", fromChatId)
                putString("from_segment_ids", fromSegmentIds)
                putString("from_page", fromPage)
            }.toString()
        )
    }


    fun publishPicturePopClick(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        buttonName: String
    ) {

        // The pressed button goes into objectArgsJson as an object, and the share context goes
        // into extraArgsJson as a string, so the two travel in different fields.
        CommunityTracker.trackCommon(
            eventName = EventName.PUBLISH_PICTURE_POP_CLICK,
            category = "publish",
            action = "click",
            objectName = "picture_pop",
            objectArgsJson = KimiJsonObject().apply {
                putString("button_name", buttonName)
            },
            extraArgsJson = KimiJsonObject().apply {
                putString("share_id", shareId)
                putString("from_chat_id", fromChatId)
                putString("from_segment_ids", fromSegmentIds)
                putString("from_page", fromPage)
            }.toString()
        )
    }

    /**
     * Every Tracker-path event starts here, so page=publish is attached to all of them, including
     * the chat-detail go-to-moment event.
     */
    private fun tracker(name: String): Tracker {
        return Tracker(name).with("page", "publish")
    }

    /**
     * Single place where Tracker-path events are sent; each such method reaches it through also at
     * the end of its chain.
     */
    private fun publishTrack(tracker: Tracker) {
        tracker.track()
    }

    fun pageView(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String
    ) {
        // page_args is turned into a string before with() receives it, so the event carries one
        // serialized JSON field rather than nested keys.
        tracker(EventName.PUBLISH_PAGE_VIEW)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "page_view")
            .also {
                publishTrack(it)
            }
    }

    fun pageLeave(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        duration: Long
    ) {
        // duration is forwarded unchanged as a Long under cur_page_duration; its unit is whatever
        // the caller measured.
        tracker(EventName.PUBLISH_PAGE_LEAVE)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "page_leave")
            .with("cur_page_duration", duration)
            .also {
                publishTrack(it)
            }
    }

    fun close(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String
    ) {
        // Records the tap on the exit button itself, with object_type exit_button and no
        // object_args; the confirmation dialog's choice is reported separately by dialogClose or
        // dialogContinue.
        tracker(EventName.PUBLISH_EXIT_BUTTON_CLICK)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "click")
            .with("object_type", "exit_button")
            .also {
                publishTrack(it)
            }
    }

    fun dialogClose(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        buttonName: String
    ) {
        // Same event name and payload shape as dialogContinue; only buttonName inside object_args
        // tells a confirmed exit from a cancelled one.
        tracker(EventName.PUBLISH_EXIT_POP_CLICK)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "click")
            .with("object_type", "exit_pop")
            .with("object_args", KimiJsonObject().apply {
                putString("button_name", buttonName)
            }.toString())
            .also {
                publishTrack(it)
            }
    }

    fun dialogContinue(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        buttonName: String
    ) {
        // Identical to dialogClose apart from its name; which choice the user made is known only
        // from the buttonName the caller supplies.
        tracker(EventName.PUBLISH_EXIT_POP_CLICK)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "click")
            .with("object_type", "exit_pop")
            .with("object_args", KimiJsonObject().apply {
                putString("button_name", buttonName)
            }.toString())
            .also {
                publishTrack(it)
            }
    }

    fun publishClick(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String
    ) {
        // Reports the tap on the publish button, separately from publishMomentSuccess, which
        // reports a completed publish.
        tracker(EventName.PUBLISH_PUBLISH_BUTTON_CLICK)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "click")
            .with("object_type", "publish_button")
            .also {
                publishTrack(it)
            }
    }

    fun publishMomentSuccess(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        moment: Moment
    ) {
        // moment_type is written as moment.content.type.number, the protobuf enum's numeric value,
        // so reports carry an integer rather than the enum name.
        tracker(EventName.PUBLISH_MOMENT_PUBLISH)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "publish")
            .with("object_type", "moment")
            .with("object_args", KimiJsonObject().apply {
                putString("moment_id", moment.id)
                putInt("moment_type", moment.content.type.number)
            }.toString())
            .also {
                publishTrack(it)
            }
    }

    fun communityToastView(
        shareId: String,
        fromPage: String,
        fromChatId: String,
        fromSegmentIds: String,
        toastName: String
    ) {
        // object_type is fixed to publish_failed_toast whatever toastName is, so only toast_name
        // identifies which toast was shown.
        tracker(EventName.COMMUNITY_TOAST_VIEW)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("share_id", shareId)
                    putString("from_chat_id", fromChatId)
                    putString("from_segment_ids", fromSegmentIds)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "view")
            .with("object_type", "publish_failed_toast")
            .with("object_args", KimiJsonObject().apply {
                putString("toast_name", toastName)
            }.toString())
            .also {
                publishTrack(it)
            }
    }

    fun chatDetailGoToMomentClick(
        fromPage: String,
        curChatId: String,
        moment: Moment
    ) {
        // page_args here has only cur_chat_id and from_page, with no share or segment ids. The
        // tracker helper still stamps page=publish on it.
        tracker(EventName.CHAT_DETAIL_GO_TO_MOMENT_CLICK)
            .with("page_args",
                KimiJsonObject().apply {
                    putString("cur_chat_id", curChatId)
                    putString("from_page", fromPage)
                }.toString()
            )
            .with("action", "click")
            .with("object_type", "go_to_moment")
            .with("object_args", KimiJsonObject().apply {
                putString("moment_id", moment.id)
                putInt("moment_type", moment.content.type.number)
            }.toString())
            .also {
                publishTrack(it)
            }
    }
}
