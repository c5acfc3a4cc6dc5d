/*
 * Suspending listener for socket events in which only onFailure must be implemented; every other
 * callback defaults to doing nothing.
 */
package com.garnolio.kimichat.common.network.websocket

interface IWebSocketListener {
    suspend fun onStatus(status: IWebSocket.Status) {}

    suspend fun onOpen() {}

    suspend fun onClosed(code: Int, reason: String) {}

    suspend fun onMessage(text: String) {}

    suspend fun onFailure(throwable: Throwable)
}
