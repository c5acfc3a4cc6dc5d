/*
 * Reports WebSocket lifecycle analytics events through Tracker builders: each method names one
 * event, attaches the caller's params map plus its own fields, then calls track(). The class keeps
 * no state between calls. Callers pass the same from or sendUuid value to the start and end
 * methods so that both events carry a matching field.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.track.Tracker

class WSTracker {

    fun webSocketConnectStart(
        params: Map<String, String>,
        from: String
    ) {
        Tracker("android_tech_web_socket_connect_start")
            .with("from", from)
            .withMap(params)
            .track()
    }

    fun webSocketConnectEnd(
        params: Map<String, String>,
        from: String,
        connectResult: Boolean,
        duration: Long
    ) {
        // The result flag and duration are recorded as given; this class does no timing itself, so
        // the caller measures the duration.
        Tracker("android_tech_web_socket_connect_end")
            .with("from", from)
            .withMap(params)
            .with("ws_connect_result", connectResult)
            .with("duration", duration)
            .track()
    }

    fun webSocketSendStart(
        params: Map<String, String>,
        sendUuid: String
    ) {
        Tracker("android_tech_web_socket_send_start")
            .withMap(params)
            .with("send_uuid", sendUuid)
            .track()
    }

    fun webSocketSendEnd(
        params: Map<String, String>,
        sendUuid: String,
        sendResult: Boolean
    ) {
        // send_uuid is the same key used by webSocketSendStart, so one send yields two events
        // sharing that field.
        Tracker("android_tech_web_socket_send_end")
            .withMap(params)
            .with("send_uuid", sendUuid)
            .with("send_result", sendResult)
            .track()
    }

    fun websocketStatusChange(
        params: Map<String, String>,
        status: String
    ) {
        Tracker("android_tech_websocket_status_change")
            .withMap(params)
            .with("ws_status", status)
            .track()
    }

    fun websocketCloseImmediately(
        params: Map<String, String>,
        status: String,
    ) {
        // Uses the same ws_status key as websocketStatusChange; only the event name differs.
        Tracker("android_tech_web_socket_close_immediately")
            .withMap(params)
            .with("ws_status", status)
            .track()
    }
}
