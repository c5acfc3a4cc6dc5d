/*
 * Reports WebSocket activity as analytics events through Tracker. Stream events go through
 * trackWebsocketStream, which skips a repeat of the last tracked type, limits Ping and Cmpl to one
 * event per 5 s each, and attaches the JSON payload only for Auth, Timeout, Error and
 * RecognitionError. The constructor tags go only on those stream events. The connect, send, status
 * and close methods keep no state: each builds one event from the caller's extra tags plus its own
 * fields and tracks it on the calling thread.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * websocket stream event track
 */
class WSTracker(private val tags: Map<String, String>) {

    companion object {
        const val WEB_SOCKET_CONNECT_START = "android_tech_web_socket_connect_start"
        const val WEB_SOCKET_CONNECT_END = "android_tech_web_socket_connect_end"

        const val WEB_SOCKET_SEND_START = "android_tech_web_socket_send_start"
        const val WEB_SOCKET_SEND_END = "android_tech_web_socket_send_end"

        const val WEB_SOCKET_CLOSE_IMMEDIATELY = "android_tech_web_socket_close_immediately"

        const val WEBSOCKET_STATUS_CHANGE = "android_tech_websocket_status_change"
    }

    // 上次StreamEventType
    private var lastEventType = StreamEventType.UnKnown

    // 需要埋点数据的StreamEventType
    private var trackDataList: List<StreamEventType> = listOf(
        StreamEventType.Auth,
        StreamEventType.Timeout,
        StreamEventType.Error,
        StreamEventType.RecognitionError
    )

    // 需要控制埋点频次的StreamEventType
    private var frequencyList: List<StreamEventType> = listOf(StreamEventType.Ping, StreamEventType.Cmpl)

    // 上次埋点时间
    private var lastTrackTime = mutableMapOf(StreamEventType.Ping to 0L, StreamEventType.Cmpl to 0L)

    suspend fun trackWebsocketStream(streamEventType: StreamEventType, jsonObject: KimiJsonObject) {
        // Running on Main keeps reads and writes of lastEventType and lastTrackTime on one thread
        // when several coroutines report at once.
        withContext(Dispatchers.Main) {
            // 和上次StreamEventType相同，不埋点。
            if (lastEventType == streamEventType) return@withContext
            // ping，cmpl事件每5s最多埋点一次。
            if (frequencyList.contains(streamEventType)) {
                // Both keys are preset to 0, so the first Ping or Cmpl passes the check.
                val lastTime = lastTrackTime[streamEventType] ?: 0L
                val fiveSecond = 5 * 1000
                // Example: a Ping tracked at 10000 ms means a Ping at 13000 is dropped (3000 <
                // 5000), while one at 15000 is tracked.
                if (currentTimeMillis() - lastTime < fiveSecond) {
                    return@withContext
                }
                lastTrackTime[streamEventType] = currentTimeMillis()
            }
            // This is set only after both checks pass, so a skipped event does not count as the
            // last tracked type.
            lastEventType = streamEventType
            // The event name comes from the type's value.
            val tracker = Tracker("android_tech_ws2_stream_${streamEventType.value}").with(tags)
            if (trackDataList.contains(streamEventType)) {
                // The payload is sent as a string.
                tracker.with("data", jsonObject.toString())
            }
            // Each event that passes the checks is also logged at error level.
            tracker.track()
            Log.e("WebSocketWrapper", "trackWebsocketStream: ${streamEventType.value}")
        }
    }

    fun webSocketConnectStart(extraTags: Map<String, String>, from: String) {
        Tracker(WEB_SOCKET_CONNECT_START)
            .with("from", from)
            .with(extraTags)
            .track()
    }

    fun webSocketConnectEnd(
        extraTags: Map<String, String>,
        from: String,
        connectResult: Boolean,
        duration: Long
    ) {
        // connectResult and duration are passed through unchanged; the duration unit comes from
        // the caller.
        Tracker(WEB_SOCKET_CONNECT_END)
            .with("from", from)
            .with(extraTags)
            .with("ws_connect_result", connectResult)
            .with("duration", duration)
            .track()
    }

    fun webSocketSendStart(
        extraTags: Map<String, String>,
        sendUuid: String,
    ) {
        // The same sendUuid given to webSocketSendEnd lets the start and end events be matched.
        Tracker(WEB_SOCKET_SEND_START)
            .with(extraTags)
            .with("send_uuid", sendUuid)
            .track()
    }

    fun webSocketSendEnd(
        extraTags: Map<String, String>,
        sendUuid: String,
        sendResult: Boolean,
    ) {
        Tracker(WEB_SOCKET_SEND_END)
            .with(extraTags)
            .with("send_uuid", sendUuid)
            .with("send_result", sendResult)
            .track()
    }

    fun websocketStatusChange(
        extraTags: Map<String, String>,
        status: String
    ) {
        // The status string is recorded as given.
        Tracker(WEBSOCKET_STATUS_CHANGE)
            .with(extraTags)
            .with("ws_status", status)
            .track()
    }

    fun websocketCloseImmediately(
        extraTags: Map<String, String>,
        status: String
    ) {
        // This uses the same ws_status key as websocketStatusChange but a separate event name.
        Tracker(WEB_SOCKET_CLOSE_IMMEDIATELY)
            .with(extraTags)
            .with("ws_status", status)
            .track()
    }

}
