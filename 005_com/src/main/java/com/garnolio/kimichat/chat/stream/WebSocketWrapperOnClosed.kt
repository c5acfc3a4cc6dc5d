/*
 * Sets the status to DISCONNECTED before passing the close code and reason to the listener.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.network.websocket.IWebSocket

internal suspend fun WebSocketWrapper.onClosed(code: Int, reason: String) {
    statusFlow.value = IWebSocket.Status.DISCONNECTED
    listener.onClosed(code, reason)
}
