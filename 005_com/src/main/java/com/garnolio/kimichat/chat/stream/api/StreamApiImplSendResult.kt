/*
 * Routes a stream request to the sender for its action and returns that sender's Boolean result.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.StreamRequest.SendAction

/**
 * Because this when has no else branch, every SendAction subtype must be listed.
 */
internal suspend fun StreamApiImpl.sendResult(sendRequest: StreamRequest): Boolean =
    when (sendRequest.action) {
        is SendAction.Send,
        is SendAction.Edit,
        is SendAction.Retry,
            -> sendMessage(sendRequest)

        is SendAction.Case -> sendCase(sendRequest)
        is SendAction.Regenerate -> regenerateMessage(sendRequest)
        is SendAction.ContinueChat -> continueChat(sendRequest)
    }
