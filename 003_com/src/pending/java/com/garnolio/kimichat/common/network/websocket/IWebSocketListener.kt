/*
 * Base WebSocket listener whose suspend callbacks all default to doing nothing, so subclasses
 * override only what they need; it also carries the onMessageOnMain and alive flags.
 */
package com.garnolio.kimichat.common.network.websocket

abstract class IWebSocketListener(
    val onMessageOnMain: Boolean = true
) {
    var alive: Boolean = true

    open suspend fun onStatus(status: IWebSocket.Status) {

    }

    open suspend fun onOpen() {

    }

    open suspend fun onClosed(code: Int, reason: String) {

    }

    open suspend fun onMessage(message: String) {

    }
    open suspend fun onFailure(e: Throwable) {
    }
}
