/*
 * Forwards each incoming message to the listener, then calls onWebsocketCommunicate.
 */
package com.garnolio.kimichat.chat.stream

internal suspend fun WebSocketWrapper.onMessage(message: String) {
    listener.onMessage(message)
    onWebsocketCommunicate()
}
