/*
 * Batches technical events whose names start with android_tech_ and uploads them together as one
 * android_tech_batch_event call. The public track decides for each event whether it is queued and
 * whether the caller should also send it through the platform event call. The queue is shared
 * state: coroutines launched on mainScope append to it, and the private track drains it when it
 * reaches 20 entries or when a 30-second timer started in init fires. EventName holds the name
 * constants that the two filter lists refer to.
 */
package com.garnolio.kimichat.track

import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJsonArray
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.service.appService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AndroidTechTracker {
    const val ANDROID_TECH_PREFIX = "android_tech_"

    /**
     * Events that are batched but still make the public track return false, so Tracker also sends
     * them through the platform call. For example, SEND_START is both queued and sent directly.
     */
    private val notConsumeList = listOf(
        EventName.Apm.NET_STATUS_COUNT,
        EventName.ChatV2.MESSAGE_STATUS_CHANGE,
        EventName.ChatV2.MESSAGE_LOCAL_STATUS_CHANGE,
        EventName.ChatV2.MESSAGE_ADDED,
        EventName.ChatV2.MESSAGE_EVENT,
        EventName.ChatV2.CHAT_READY,
        EventName.ChatV2.SEND_START,
        EventName.ChatV2.SEND_RESULT,
        EventName.ChatV2.MESSAGE_SENT,
        EventName.ChatV2.MESSAGE_FIRST_BLOCK,
        EventName.ChatV2.LOAD_HISTORY_START,
        EventName.ChatV2.LOAD_HISTORY_RESULT,
        EventName.ChatV2.CONTINUE_STREAM_START,
        EventName.ChatV2.CONTINUE_STREAM_RESULT,
        EventName.ChatV2.CANCEL_STREAM_START,
        EventName.ChatV2.CANCEL_STREAM_RESULT,
        EventName.ChatV2.STREAM_STATUS_CHANGE,
        EventName.ChatV2.NETWORK_STATUS_CHANGE,
        EventName.ChatV2.STREAM_ERROR,
        EventName.ChatV2.STREAM_COMPLETION,
        EventName.ChatV2.CHECK_CONTINUE,
        EventName.ChatV2.LOAD_MORE,
        EventName.ChatV2.LOAD_HISTORY,
        EventName.AsrSdk.ASR_START,
        EventName.AsrSdk.ASR_STOP,
        EventName.AsrSdk.ASR_CANCEL,
        EventName.AsrSdk.SUCCESS,
        EventName.AsrSdk.INIT_ERROR,
        EventName.AsrSdk.FAILURE,
    )

    /**
     * Prefixed events that are never batched. For these, track returns false at once, so they go
     * only through the platform call. NET_STATUS_COUNT is also listed in notConsumeList, but this
     * check runs first, so the blacklist outcome wins for it.
     */
    private val blackList = listOf(
        EventName.Apm.NET_STATUS_COUNT,
        EventName.Other.CRASH_PROTECT,
        EventName.Other.CRASH_TOO_LARGE,
        EventName.Other.WECHAT_MINI_PROGRAM,
        EventName.Biz.SUBSCRIPTION
    )

    /**
     * Pending event objects waiting for the next upload. Coroutines launched on mainScope both
     * append to it and snapshot it.
     */
    private val eventList = KimiJsonArray()
    /**
     * Queue size at which a push triggers an immediate upload instead of waiting for the timer.
     */
    private const val UPLOAD_THRESHOLD = 20

    init {
        // Flush pending events every 30 seconds
        mainScope.launch {
            while (true) {
                // 30 * 1000 ms = 30000 ms. The loop is started once, when the object is first
                // initialized, and only ends when mainScope is cancelled.
                delay(30 * 1000)
                if (eventList.isNotEmpty()) {
                    track()
                }
            }
        }
    }

    private suspend fun track() {
        // The code takes a snapshot and clears the queue before the suspending send. Events pushed
        // while the upload runs then land in the next batch instead of being sent twice or wiped
        // by a later clear.
        val cacheEvents = KimiJsonArray(eventList)
        eventList.clear()
        // The upload call runs on Dispatchers.Default. The queue itself is only touched before
        // this dispatcher switch.
        withContext(Dispatchers.Default) {
            appService.trackEventV3(
                "android_tech_batch_event",
                mapOf(
                    "events" to cacheEvents
                )
            )
        }
    }

    /**
     * Returns true when the batch has taken over the event and the caller should not send it
     * itself. Example: URL_LOAD passes both checks, is queued and returns true. CRASH_PROTECT is
     * in blackList and returns false without being queued. android_record_nav_info lacks the
     * prefix and returns false at the first check.
     */
    fun track(event: String, params: KimiJsonObject): Boolean {
        if (!event.startsWith(ANDROID_TECH_PREFIX)) return false
        if (event in blackList) return false
        // The timestamp is taken here, at call time, not when the launched coroutine later pushes
        // the entry.
        val eventObject = mapOf(
            "d_t" to appService.dateUtilByPlatform.currentDateISO8601String(),
            "e_name" to event,
            "e_params" to params
        )
        // The push runs asynchronously, so the return value does not wait for it. The push that
        // brings the queue to 20 entries flushes it at once instead of waiting up to 30 seconds.
        mainScope.launch {
            eventList.pushAny(eventObject)
            val eventSize = eventList.size
            if (eventSize >= UPLOAD_THRESHOLD) {
                println("reach eventSize=$eventSize")
                track()
            }
        }
        return event !in notConsumeList
    }

    object EventName {
        /**
         * Same name the private track passes for the batch upload.
         */
        const val BATCH_EVENT = "android_tech_batch_event"

        object Apm {
            const val NET_STATUS_COUNT = "android_tech_net_status_count"
        }

        object ChatV2 {
            const val MESSAGE_STATUS_CHANGE = "android_tech_message_status_change"
            const val MESSAGE_LOCAL_STATUS_CHANGE = "android_tech_message_local_status_change"
            const val MESSAGE_ADDED = "android_tech_message_added"
            const val MESSAGE_EVENT = "android_tech_message_event"
            const val CHAT_READY = "android_tech_chat_ready"
            const val SEND_START = "android_tech_send_start"
            const val SEND_RESULT = "android_tech_send_result"
            const val MESSAGE_SENT = "android_tech_message_sent"
            const val MESSAGE_FIRST_BLOCK = "android_tech_message_first_block"
            const val LOAD_HISTORY_START = "android_tech_load_history_start"
            const val LOAD_HISTORY_RESULT = "android_tech_load_history_result"
            const val CONTINUE_STREAM_START = "android_tech_continue_stream_start"
            const val CONTINUE_STREAM_RESULT = "android_tech_continue_stream_result"
            const val CANCEL_STREAM_START = "android_tech_cancel_stream_start"
            const val CANCEL_STREAM_RESULT = "android_tech_cancel_stream_result"
            const val STREAM_STATUS_CHANGE = "android_tech_stream_status_change"
            const val NETWORK_STATUS_CHANGE = "android_tech_network_change"
            const val STREAM_ERROR = "android_tech_stream_error"
            const val STREAM_COMPLETION = "android_tech_stream_completion"
            const val CHECK_CONTINUE = "android_tech_check_continue"
            const val LOAD_MORE = "android_tech_load_more"
            const val LOAD_HISTORY = "android_tech_load_history"
        }

        object Web {
            const val URL_LOAD = "android_tech_url_load"
            const val URL_OPEN_APP = "android_tech_url_open_app"
            const val PAGE_LOAD_SAMPLING = "android_tech_page_load_sampling"
            const val AUDIO_INTERCEPTOR_INJECTED_FAIL = "android_tech_audio_interceptor_injected_fail"
        }

        object Player {
            const val MEDIA_ADD = "android_tech_media_add"
            const val PLAYBACK_STATE = "android_tech_playback_state_change"
            const val PLAYBACK_EXCEPTION = "android_tech_playback_exception"
            const val MEDIA_TRANSITION = "android_tech_media_transition"
        }

        object Tts {
            const val TTS_START = "android_tech_tts_start"
            const val TTS_RESUME = "android_tech_tts_resume"
            const val TTS_PAUSE = "android_tech_tts_pause"
            const val TTS_STOP = "android_tech_tts_stop"
            const val TTS_ERROR = "android_tech_tts_error"
            const val TTS_DONE = "android_tech_tts_done"
            const val PLAYER_ERROR = "android_tech_player_error"
            const val TTS_STATE_CHANGE = "android_tech_tts_status"
        }

        object AsrSdk {
            const val ASR_START = "android_tech_asr_start"
            const val ASR_STOP = "android_tech_asr_stop"
            const val ASR_CANCEL = "android_tech_asr_cancel"
            const val SEGMENT_SUCCESS = "android_tech_asr_segment_success"
            const val SUCCESS = "android_tech_asr_success"
            const val INIT_ERROR = "android_tech_asr_init_error"
            const val FAILURE = "android_tech_asr_failure"
        }

        object Account {
            const val REFRESH_TOKEN = "android_tech_refresh_token"
        }

        object Other {
            const val CRASH_PROTECT = "android_tech_crash_protect"
            const val CRASH_TOO_LARGE = "android_tech_too_large"
            const val CRASH_NAV_INFO = "android_tech_crash_nav_info"
            const val RECORD_NAV_INFO = "android_record_nav_info"
            const val WECHAT_MINI_PROGRAM = "android_tech_wechat_mini_program"
        }

        object Rpc {
            const val RPC_STREAM_ERROR = "android_tech_rpc_error"
        }

        object Biz {
            const val SUBSCRIPTION = "android_tech_biz_subscription"
        }
    }
}
