/*
 * When the socket opens, sets the status to AUTHENTICATING before notifying the listener.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.network.websocket.IWebSocket

internal suspend fun WebSocketWrapper.onOpen() {
    statusFlow.value = IWebSocket.Status.AUTHENTICATING
    listener.onOpen()
}
