/*
 * Builds an analytics event from a name and chained parameters, and sends it only once privacy
 * consent is given. track first offers the event to AndroidTechTracker for batching. It falls back
 * to the platform event call when that returns false.
 */
package com.garnolio.kimichat.track

import com.garnolio.kimichat.account.PrivacyManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.network.Env
import com.garnolio.kimichat.common.service.appService

class Tracker(
    val event: String,
) {
    private val params = KimiJsonObject()

    /**
     * Adds one parameter and returns this for chaining. A failing put is printed and ignored, so
     * the event still goes out without that key.
     */
    fun with(key: String, value: Any): Tracker {
        runCatching {
            params.putAny(key, value)
        }.onFailure {
            it.printStackTrace()
        }
        return this
    }

    /**
     * Each entry goes through with, which already catches failures per key. The outer catch only
     * covers errors raised while iterating the map itself.
     */
    fun withMap(map: Map<String, Any>): Tracker {
        runCatching {
            map.forEach { (key, value) ->
                with(key, value)
            }
        }.onFailure {
            it.printStackTrace()
        }
        return this
    }

    /**
     * Shared parameter key names for use with with and withMap.
     */
    object CommonParams {
        const val ENTER_FROM = "enter_from"
        const val ENTER_METHOD = "enter_method"
        const val USER_ROLE = "user_role"

        const val CONVERSATION_ID = "msh_conversation_id"
        const val MESSAGE_ID = "msh_message_id"
        const val MESSAGE_TYPE = "msh_message_type"
        const val GROUP_ID = "msh_message_group_id"

        const val VOICE_RECORD_ID = "voice_record_id"
        const val SPEECH_RATE = "speech_rate"
        const val VOICE_ID = "voice_id"

        const val KIMIPLUS_ID = "msh_bot_id"
        const val KIMIPLUS_NAME = "msh_bot_name"
        const val KIMIPLUS_TAG_ID = "msh_bot_tag_id"
        const val KIMIPLUS_TAG_NAME = "msh_bot_tag_name"

        const val SCENARIO = "req_scenario"

        const val ARTIFACT_TYPE = "msh_artifact_type"

        const val KEY_AF_ID = "af_id"
        const val FILE_TYPE = "file_type"
        const val DOWNLOAD_TYPE = "download_type"

        const val CASE_ID = "case_id"
        const val CASE_TITLE = "case_title"

        const val VIA = "via"
        const val TRACK_VIA = "track_via"
        const val SHARE_ID = "share_id"

        const val DURATION = "duration"

        const val PAGE = "page"

        const val PAYMENT_METHOD = "payment_method"
        const val AGENT_MODE_TYPE = "agent_mode_type"
    }

    fun track() {
        // Without privacy consent the event is dropped entirely, not kept for later.
        if (!PrivacyManager.isPrivacyAgreed()) return
        if (AppEnv.env() != Env.Prod) {
            // Non-production builds tag every event with the environment name. This writes into
            // params, so both send paths receive the key.
            with("cur_env", AppEnv.env().name)
        }
        if (!AndroidTechTracker.track(event, params)) {
            appService.platformOnEventV3Wrapper(event, params)
        }
    }
}
