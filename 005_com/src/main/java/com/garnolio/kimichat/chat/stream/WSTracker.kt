/*
 * Reports WebSocket chat-stream activity as analytics events through Tracker. Stream events go
 * through trackWebsocketStream, which runs on the main dispatcher. It drops an event if its type
 * matches the last reported type or is not in supportList, limits Ping and Cmpl to one report per
 * 5 seconds, and attaches the raw JSON only for the types in trackDataList. The remaining methods
 * report connect, send, close and status events straight away, using the tags passed to each call.
 * lastEventType and lastTrackTime persist across calls, so one instance should serve one
 * connection.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.track.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

class WSTracker(private val tags: Map<String, String>) {

    /**
     * Set only when an event is actually reported, so a run of identical types is reported once
     * and a rate-limited event does not replace it.
     */
    private var lastEventType: StreamEventType = StreamEventType.UnKnown;
    private var supportList: List<StreamEventType> = listOf(
        StreamEventType.Ping, StreamEventType.Auth,
        StreamEventType.Timeout, StreamEventType.Error, StreamEventType.Req,
        StreamEventType.Cmpl, StreamEventType.Resp, StreamEventType.StreamDone,
        StreamEventType.ContinueStream,
        //tts
        StreamEventType.Tts, StreamEventType.TtsDone,
        StreamEventType.RecognitionStart, StreamEventType.SentenceBegin,
        StreamEventType.SentenceChange, StreamEventType.SentenceEnd,
        StreamEventType.RecognitionComplete, StreamEventType.RecognitionError
    )

    companion object {
        const val WEB_SOCKET_CONNECT_START = "android_tech_web_socket_connect_start"
        const val WEB_SOCKET_CONNECT_END = "android_tech_web_socket_connect_end"
        const val WEB_SOCKET_SEND_START = "android_tech_web_socket_send_start"
        const val WEB_SOCKET_SEND_END = "android_tech_web_socket_send_end"
        const val WEBSOCKET_STATUS_CHANGE = "android_tech_websocket_status_change"
    }

    suspend fun trackWebsocketStream(streamEventType: StreamEventType, jsonObject: JsonObject) {
        withContext(Dispatchers.Main) {
            // Example: Ping reported at 0 s, then Cmpl at 1 s, then Ping at 3 s. The third passes
            // this check because the last type is Cmpl, but 3000 < 5000 drops it below.
            if (lastEventType != streamEventType && supportList.contains(streamEventType)) {
                if (frequencyList.contains(streamEventType)) {
                    // A missing entry counts as 0, so the first Ping or Cmpl is never held back by
                    // the 5-second window.
                    val lastTrackTime = lastTrackTime[streamEventType] ?: 0
                    //少于5s忽略
                    if (currentTimeMillis() - lastTrackTime < 5000) {
                        return@withContext
                    }
                    // This records the time only for events that pass the window, so dropped
                    // events do not restart it.
                    this@WSTracker.lastTrackTime[streamEventType] = currentTimeMillis()
                }
                lastEventType = streamEventType

                // The event name is built from the type's value, and the constructor tags are
                // added to every stream event.
                val tracker = Tracker("android_tech_ws2_stream_${streamEventType.value}")
                    .with(tags)
                if (trackDataList.contains(streamEventType)) {
                    tracker.with("data", jsonObject.toString())
                }
                tracker.track()

                Log.e("WebSocketWrapper") { "trackWebsocketStream: ${streamEventType.value}" }
            }

        }
    }


    // 上报时需附带 data 的事件
    private var trackDataList: List<StreamEventType> = listOf(
        StreamEventType.Auth, StreamEventType.Timeout,
        StreamEventType.Error, StreamEventType.RecognitionError
    )

    /**
     * These are the only types under the 5-second limit; they should keep matching keys in
     * lastTrackTime.
     */
    private var frequencyList: List<StreamEventType> = listOf(
        StreamEventType.Ping, StreamEventType.Cmpl
    )
    private var lastTrackTime = mutableMapOf<StreamEventType, Long>(
        StreamEventType.Ping to 0L,
        StreamEventType.Cmpl to 0L
    )


    /**
     * The tags parameter shadows the constructor's tags, so only the passed map is sent; the event
     * names here equal the companion constants.
     */
    fun webSocketConnectStart(tags: Map<String, String>, from: String) {
        Tracker("android_tech_web_socket_connect_start")
            .with("from", from)
            .with(tags)
            .track()
    }

    fun webSocketConnectEnd(
        tags: Map<String, String>,
        from: String,
        connectStatus: Boolean,
        duration: Long
    ) {
        Tracker("android_tech_web_socket_connect_end")
            .with("from", from)
            .with(tags)
            .with("ws_connect_result", connectStatus)
            .with("duration", duration)
            .track()
    }

    fun webSocketSendStart(tags: Map<String, String>, uuid: String) {
        Tracker("android_tech_web_socket_send_start")
            .with(tags)
            .with("send_uuid", uuid)
            .track()
    }

    fun webSocketSendEnd(tags: Map<String, String>, uuid: String, sendStatus: Boolean) {
        Tracker("android_tech_web_socket_send_end")
            .with(tags)
            .with("send_uuid", uuid)
            .with("send_result", sendStatus)
            .track()
    }

    /**
     * Reports a close forced by the client (idle timeout and the like); status carries the reason.
     */
    fun websocketCloseImmediately(extraTags: Map<String, String>, status: String) {
        Tracker("android_tech_web_socket_close_immediately")
            .with(extraTags)
            .with("ws_status", status)
            .track()
    }

    fun websocketStatusChange(tags: Map<String, String>, status: String) {
        Tracker(WEBSOCKET_STATUS_CHANGE)
            .with(tags)
            .with("ws_status", status)
            .track()
    }


}
