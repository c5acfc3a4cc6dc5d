/*
 * Resends a request through send, copying it with sendingMessage as its message and keeping every
 * other field unchanged.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem

internal suspend fun StreamApiImpl.retrySend(
    sendRequest: StreamRequest,
    sendingMessage: MessageItem
) {
    send(sendRequest.copy(message = sendingMessage))
}
