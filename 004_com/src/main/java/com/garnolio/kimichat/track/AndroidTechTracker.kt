/*
 * Collects technical events whose names carry the android_tech_ prefix and reports them in batches
 * rather than one by one. track(event, params) filters a name by prefix and blackList, wraps it
 * with an ISO-8601 timestamp into a record, and appends that record to the shared eventList from a
 * mainScope coroutine. A timer loop started in init wakes every 30 seconds and, when the list is
 * non-empty, passes control to the suspend track(), which empties the list and sends its contents
 * as one BATCH_EVENT. The Boolean from track(event, params) tells the caller whether it must still
 * report the event through the general path.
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

/**
 * Being a Kotlin object, its init runs on first access, so the 30-second timer starts only once
 * something touches AndroidTechTracker, such as the first event routed here by Tracker.
 */
object AndroidTechTracker {

    object EventName {
        // 批量
        const val BATCH_EVENT = "android_tech_batch_event"

        object ChatV2 {
            const val MESSAGE_STATUS_CHANGE = "android_tech_message_status_change"               // 服务端发来的消息状态
            const val MESSAGE_LOCAL_STATUS_CHANGE = "android_tech_message_local_status_change"   // 本地生成的消息状态
            const val MESSAGE_ADDED = "android_tech_message_added"                               // 拼装好了视图的数据，回到UI视图
            const val MESSAGE_EVENT = "android_tech_message_event"                               // 收到原始事件

            const val CHAT_READY = "android_tech_chat_ready"
            const val SEND_START = "android_tech_send_start"                                    // 发送开始
            const val SEND_RESULT = "android_tech_send_result"                                  // 发送结果
            const val MESSAGE_SENT = "android_tech_message_sent"                                // 消息已发送
            const val MESSAGE_FIRST_BLOCK = "android_tech_message_first_block"                  // 消息收到第一个事件块
            const val LOAD_HISTORY_START = "android_tech_load_history_start"
            const val LOAD_HISTORY_RESULT = "android_tech_load_history_result"
            const val CONTINUE_STREAM_START = "android_tech_continue_stream_start"
            const val CONTINUE_STREAM_RESULT = "android_tech_continue_stream_result"
            const val CANCEL_STREAM_START = "android_tech_cancel_stream_start"
            const val CANCEL_STREAM_RESULT = "android_tech_cancel_stream_result"
            const val STREAM_STATUS_CHANGE = "android_tech_stream_status_change"
            const val NETWORK_STATUS_CHANGE = "android_tech_network_change"
            const val STREAM_ERROR = "android_tech_stream_error"
            const val STREAM_COMPLETION = "android_tech_stream_completion"                      // 流式完成信号(服务端消息)
            const val CHECK_CONTINUE = "android_tech_check_continue"                            // 检查继续生成
            const val LOAD_MORE = "android_tech_load_more"                                      // 加载更早的消息
            const val LOAD_HISTORY = "android_tech_load_history"                                // 加载历史消息
            const val LOAD_UPDATES = "android_tech_load_updates"                                // 加载更新的消息
            const val STREAM_SERVICE_EVICT = "android_tech_stream_service_evict"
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

        object Rpc {
            const val RPC_STREAM_ERROR = "android_tech_rpc_error"
        }

        object Web {
            const val URL_LOAD          = "android_tech_url_load"
            const val URL_OPEN_APP      = "android_tech_url_open_app"
            const val PAGE_LOAD_SAMPLING = "android_tech_page_load_sampling"
            const val AUDIO_INTERCEPTOR_INJECTED_FAIL = "android_tech_audio_interceptor_injected_fail"
        }

        object Player {
            const val MEDIA_ADD         = "android_tech_media_add"
            const val PLAYBACK_STATE    = "android_tech_playback_state_change"
            const val PLAYBACK_EXCEPTION = "android_tech_playback_exception"
            const val MEDIA_TRANSITION   = "android_tech_media_transition"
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

        object Account {
            const val REFRESH_TOKEN = "android_tech_refresh_token"
        }

        object Biz {
            const val SUBSCRIPTION = "android_tech_biz_subscription"
        }

        object Apm {
            const val NET_STATUS_COUNT = "android_tech_net_status_count"
        }

        object Other {
            const val CRASH_PROTECT     = "android_tech_crash_protect"
            const val CRASH_TOO_LARGE   = "android_tech_too_large"
            const val CRASH_NAV_INFO    = "android_tech_crash_nav_info"
            /**
             * This name lacks the android_tech_ prefix, so track(event, params) returns false for
             * it and it is never queued here.
             */
            const val RECORD_NAV_INFO   = "android_record_nav_info"

            const val WECHAT_MINI_PROGRAM = "android_tech_wechat_mini_program"
        }
    }

    private const val UPLOAD_THRESHOLD = 20

    /**
     * Shared queue of pending records, appended to by sendEvent and drained by track(); the timer
     * and the appends both run as mainScope coroutines.
     */
    internal val eventList = KimiJsonArray()

    init {
        // 每 30 秒把积攒的事件批量上报一次
        mainScope.launch {
            // The loop has no exit, so batching lasts as long as mainScope does; cancelling that
            // scope ends the loop at its next delay.
            while (true) {
                delay(30000)
                // Skipping an empty queue avoids sending a BATCH_EVENT with an empty events array.
                if (eventList.isNotEmpty()) {
                    track()
                }
            }
        }
    }

    const val ANDROID_TECH_PREFIX = "android_tech_"

    // 不进入消费列表的事件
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
        EventName.ChatV2.LOAD_UPDATES,
        EventName.ChatV2.LOAD_HISTORY,
        EventName.ChatV2.STREAM_SERVICE_EVICT,

        EventName.AsrSdk.ASR_START,
        EventName.AsrSdk.ASR_STOP,
        EventName.AsrSdk.ASR_CANCEL,
        EventName.AsrSdk.SUCCESS,
        EventName.AsrSdk.INIT_ERROR,
        EventName.AsrSdk.FAILURE,
    )

    // 虽带 android_tech_ 前缀，但不经 AndroidTechTracker 处理的事件
    private val blackList = listOf(
        EventName.Apm.NET_STATUS_COUNT,
        EventName.Other.CRASH_PROTECT,
        EventName.Other.CRASH_TOO_LARGE,
        EventName.Other.WECHAT_MINI_PROGRAM,
        EventName.Biz.SUBSCRIPTION,
    )

    /**
     * Returns true only when the event was queued here and needs no general reporting. Example:
     * android_tech_url_load is queued and returns true; android_tech_send_start is queued but sits
     * in notConsumeList, so it returns false and the caller also reports it directly;
     * android_tech_crash_protect is in blackList, so it is not queued and returns false.
     */
    fun track(event: String, params: KimiJsonObject): Boolean {
        if (event.startsWith(ANDROID_TECH_PREFIX) && event !in blackList) {
            // d_t is taken now, when the event is tracked, not when the batch is flushed, so
            // records keep their own times; e_params holds the caller's params object.
            val eventMap = mapOf(
                "d_t" to appService.getDateUtilByPlatform().currentDateISO8601String(),
                "e_name" to event,
                "e_params" to params
            )
            // The append runs later in a mainScope coroutine, so the return value below does not
            // wait for the record to be queued.
            mainScope.launch { sendEvent(eventMap) }

            // 返回 true 表示事件已被消费，不再走通用上报
            return event !in notConsumeList
        }
        return false
    }

    internal suspend fun track() {
        // Copying before clearing means the batch holds exactly what was queued so far, and
        // records appended afterwards stay in the emptied list for the next flush.
        val tempEventList = KimiJsonArray(eventList)
        eventList.clear()
        // Only the platform call moves to Dispatchers.Default; track() suspends until it returns.
        withContext(Dispatchers.Default) {
            sendEvents(tempEventList)
        }
    }

    /**
     * Queues one event record; the timer loop sends the queue as one batch.
     */
    private fun sendEvent(event: Map<String, Any>) {
        eventList.addAny(event)
    }

    /**
     * Sends one batch as a single [EventName.BATCH_EVENT] event carrying the records under
     * "events".
     */
    private fun sendEvents(events: KimiJsonArray) {
        // The batch is sent straight to the platform rather than through track(event, params), so
        // the prefixed BATCH_EVENT name is never itself queued.
        appService.platformOnEventV3Wrapper(
            EventName.BATCH_EVENT,
            KimiJsonObject().apply { putJsonArray("events", events) }
        )
    }
}
