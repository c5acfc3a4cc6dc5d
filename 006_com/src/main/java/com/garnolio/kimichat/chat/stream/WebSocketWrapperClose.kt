/*
 * Closes the Ktor client WebSocket session, then writes a log entry through the given wrapper.
 */
package com.garnolio.kimichat.chat.stream

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.close

suspend fun DefaultClientWebSocketSession.closeSession(
    webSocketWrapper: WebSocketWrapper,
) {
    close()
    webSocketWrapper.writeLog("session 协商关闭")
}
