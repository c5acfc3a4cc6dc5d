/*
 * Handles a failed stream send: it logs the failure, lets handleStreamError react to the request,
 * emits an Error event to listeners, then calls checkContinue.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException

internal suspend fun StreamApiImpl.handleStreamFailure(
    e: Throwable,
    sendRequest: StreamRequest,
    sendingMessage: MessageItem
) {
    Log.e("StreamApiImpl") { "handleStream error: ${e.message}, chatId=$chatId" }
    // Any other throwable, or a Connect error without an error object, yields null here.
    val connectErrorDetail = (e as? ConnectErrorException)?.error?.getKnownErrorDetail()
    handleStreamError(sendRequest, connectErrorDetail)
    // The event carries the first entry of messages (null if it is empty) and uses a fixed text
    // when the throwable has no message.
    onEvent.invoke(
        StreamEvent.StreamOpt.Error(
            sendingMessage,
            messages.firstOrNull(),
            e.message ?: "Unknown error",
            e,
            connectErrorDetail
        )
    )
    checkContinue("stream_error")
}
