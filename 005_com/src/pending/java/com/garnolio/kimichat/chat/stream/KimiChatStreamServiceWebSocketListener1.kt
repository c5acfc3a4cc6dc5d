/*
 * Routes websocket callbacks into KimiChatStreamService: a CONNECTED status triggers
 * checkContinueStream, every incoming text message goes to handleStream, and failures are reported
 * both to chatStream and to the optional streamListener. Open and close only call the interface
 * defaults.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener

class KimiChatStreamServiceWebSocketListener1(private val service: KimiChatStreamService) : IWebSocketListener {

    override suspend fun onStatus(status: IWebSocket.Status) {
        super.onStatus(status)
        if (status == IWebSocket.Status.CONNECTED) {
            service.checkContinueStream("ws_connected")
        }
    }

    override suspend fun onMessage(message: String) {
        super.onMessage(message)
        service.handleStream(message)
    }

    override suspend fun onFailure(throwable: Throwable) {
        // A null throwable message becomes an empty string, so both receivers get the same
        // non-null text.
        val msg = throwable.message ?: ""
        service.chatStream.onWebSocketError(msg)
        service.streamListener?.onFailure(
            StreamWebSocketError { msg }, msg
        )
    }

    override suspend fun onOpen() {
        super.onOpen()
    }

    override suspend fun onClosed(code: Int, reason: String) {
        super.onClosed(code, reason)
    }

}
