/*
 * Builds and sends one analytics event: a Tracker holds an event name, collects parameters into a
 * KimiJsonObject through chained with and withMap calls, and track() sends them. track() drops the
 * event entirely until privacy consent is given, tags non-production builds with cur_env, and
 * offers the event to AndroidTechTracker first, falling back to platformOnEventV3Wrapper when that
 * tracker does not consume it. CommonParams supplies shared parameter key names both as constants
 * and as Param wrappers.
 */
package com.garnolio.kimichat.track

import com.garnolio.kimichat.account.PrivacyManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.network.Env
import com.garnolio.kimichat.common.service.appService

class Tracker(
    val event: String
) {
    /**
     * Filled by with, withMap and track() itself; this same object is handed to AndroidTechTracker
     * or to the platform call.
     */
    private val params = KimiJsonObject()

    /**
     * A value that putAny rejects is dropped with a stack trace instead of throwing, so one bad
     * parameter does not break the call chain or lose the event.
     */
    fun with(key: String, value: Any): Tracker {
        try {
            params.putAny(key, value)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return this
    }

    /** Map form of [with]: the same as [withMap]. */
    fun with(data: Map<String, Any>): Tracker = withMap(data)

    fun withMap(data: Map<String, Any>): Tracker {
        try {
            // Each entry goes through with(key, value), so a failing entry is skipped by that
            // method's own catch while the rest are still added; the outer catch covers errors
            // raised while iterating the map itself.
            data.entries.forEach {
                with(it.key, it.value)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return this
    }


    /**
     * 埋点公共参数名
     */
    object CommonParams {
        // 事件来源
        const val ENTER_FROM      = "enter_from"
        const val ENTER_METHOD    = "enter_method"

        // 用户角色
        const val USER_ROLE       = "user_role"

        // 会话ID
        const val CONVERSATION_ID = "msh_conversation_id"
        // 消息ID
        const val MESSAGE_ID      = "msh_message_id"
        // 消息类型（文本、语音...）
        const val MESSAGE_TYPE    = "msh_message_type"
        // 消息组ID
        const val GROUP_ID        = "msh_message_group_id"

        const val VOICE_RECORD_ID = "voice_record_id"
        const val SPEECH_RATE     = "speech_rate"
        const val VOICE_ID        = "voice_id"

        // kimi plus id
        const val KIMIPLUS_ID     = "msh_bot_id"
        // kimi plus 名称
        const val KIMIPLUS_NAME   = "msh_bot_name"
        // kimi plus 分类id
        const val KIMIPLUS_TAG_ID = "msh_bot_tag_id"
        // kimi plus 分类名称
        const val KIMIPLUS_TAG_NAME = "msh_bot_tag_name"
        // 聊天请求场景标签
        const val SCENARIO          = "req_scenario"
        // 产物类型
        const val ARTIFACT_TYPE     = "msh_artifact_type"
        // 归因id
        const val KEY_AF_ID         = "af_id"

        const val FILE_TYPE         = "file_type"

        const val DOWNLOAD_TYPE     = "download_type"

        // 故事 ID
        const val CASE_ID                  = "case_id"
        // 故事标题
        const val CASE_TITLE               = "case_title"
        // 来源
        const val VIA   = "via"
        const val TRACK_VIA   = "track_via"
        // 分享 ID
        const val SHARE_ID  = "share_id"
        // 持续时间
        const val DURATION                 = "duration"
        // 页面
        const val PAGE                     = "page"

        // 付费方式
        const val PAYMENT_METHOD      = "payment_method"

        const val AGENT_MODE_TYPE     = "agent_mode_type"
        const val CHAT_ENTER_METHOD   = "chat_enter_method"

        const val MODEL_NAME          = "model_name"

        // 总时延
        const val TOTAL_DURATION      = "total_duration"

        // 消息状态
        const val MESSAGE_STATUS   = "message_status"

        // 轮数
        const val ROUND            = "round"

        /**
         * A common parameter name; callers pass it to with() as `CommonParams.EnterFrom.value`.
         */
        class Param(val value: String) {
            /**
             * Returning the raw name means a Param in a string template yields the key itself,
             * e.g. "$EnterFrom" gives enter_from.
             */
            override fun toString(): String = value
        }

        val EnterFrom       = Param(ENTER_FROM)
        val EnterMethod     = Param(ENTER_METHOD)
        val UserRole        = Param(USER_ROLE)
        /**
         * PageName, ElementId and VoiceKind have no matching const above and exist only in this
         * Param form.
         */
        val PageName        = Param("msh_page_name")
        val ElementId       = Param("msh_element_id")
        val ConversationId  = Param(CONVERSATION_ID)
        val MessageId       = Param(MESSAGE_ID)
        val MessageType     = Param(MESSAGE_TYPE)
        val GroupID         = Param(GROUP_ID)
        val VoiceRecordId   = Param(VOICE_RECORD_ID)
        val SpeechRate      = Param(SPEECH_RATE)
        val VoiceId         = Param(VOICE_ID)
        val VoiceKind       = Param("voice_kind")
        val KimiPlusID      = Param(KIMIPLUS_ID)
        val KimiPlusName    = Param(KIMIPLUS_NAME)
        val KimiPlusTagId   = Param(KIMIPLUS_TAG_ID)
        val KimiPlusTagName = Param(KIMIPLUS_TAG_NAME)
    }

    fun track() {

        // Without privacy consent the event is discarded, not deferred; nothing is kept for later.
        if (!PrivacyManager.isPrivacyAgreed()) {
            return
        }

        // Added before routing so the record queued by AndroidTechTracker carries it too, e.g.
        // cur_env set to the non-Prod Env name.
        if (AppEnv.env() != Env.Prod) {
            with("cur_env", AppEnv.env().name)
        }

        // 事件先交给 AndroidTechTracker，未被其消费时走通用上报
        if (AndroidTechTracker.track(event, params)) {
            return
        } else {
            // Reached for names without the android_tech_ prefix, for AndroidTechTracker's
            // blackList and for its notConsumeList; e.g. android_tech_send_start is batched there
            // and also sent here.
            appService.platformOnEventV3Wrapper(
                event,
                params
            )
        }
    }
}
