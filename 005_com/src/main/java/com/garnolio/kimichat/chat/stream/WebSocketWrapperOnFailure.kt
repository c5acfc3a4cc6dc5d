/*
 * Sets DISCONNECTED and forwards the failure to the listener, but skips both if the status is
 * already DISCONNECTED.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.network.websocket.IWebSocket

internal suspend fun WebSocketWrapper.onFailure(t: Throwable) {
    if (statusFlow.value == IWebSocket.Status.DISCONNECTED) return
    statusFlow.value = IWebSocket.Status.DISCONNECTED
    listener.onFailure(t)
}
