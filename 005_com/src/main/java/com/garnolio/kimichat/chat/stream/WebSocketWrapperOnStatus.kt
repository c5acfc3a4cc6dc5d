/*
 * Reports a status change to wsTracker with the tags and status name, then to the listener.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.network.websocket.IWebSocket

internal suspend fun WebSocketWrapper.onStatus(status: IWebSocket.Status) {
    wsTracker.websocketStatusChange(tags, status.name)
    listener.onStatus(status)
}
