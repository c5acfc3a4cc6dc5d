/*
 * Base websocket callback whose suspend hooks do nothing by default, so subclasses override only
 * what they need; alive is a mutable flag that starts true.
 */
package com.garnolio.kimichat.common.network.websocket

abstract class IWebSocketListener {

    var alive = true
    open suspend fun onStatus(status: IWebSocket.Status) {
    }

    open suspend fun onOpen() {
    }

    open suspend fun onClosed(code: Int, reason: String) {
    }

    open suspend fun onMessage(text: String) {
    }

    open suspend fun onFailure(e: Throwable) {
    }
}
