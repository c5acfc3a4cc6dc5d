/*
 * Collects status values from a flow and, for each one, notifies the wrapper's iWebSocketListener
 * first and then logs the change through the same wrapper.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.network.websocket.IWebSocket
import kotlinx.coroutines.flow.FlowCollector

class WebSocketWrapperStatusCollector(
    private val webSocketWrapper: WebSocketWrapper,
): FlowCollector<IWebSocket.Status> {
    override suspend fun emit(value: IWebSocket.Status) {
        webSocketWrapper.run {
            iWebSocketListener.onStatus(value)
            writeLog("statusFlow statusChange: $value")
        }
    }
}
