/*
 * Declares the chat stream operations on top of ReplayStreamApi. Completion or success is reported
 * through callbacks that default to no-ops, so callers may omit them; send, cancel and vote pass a
 * Boolean result, while loadHistory only signals that it finished.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem

interface StreamApi : ReplayStreamApi {

    fun checkContinue(requestUuid: String)

    fun loadHistory(mode: LoadHistoryMode, onLoadFinish: () -> Unit = {})

    fun send(request: StreamRequest, onLoadFinish: (Boolean) -> Unit = {})

    fun cancel(onResult: (Boolean) -> Unit = {})

    fun vote(item: MessageItem, up: Boolean, onResult: (Boolean) -> Unit = {})

    fun replyInteraction(messageId: String, reply: InteractionReply)

    fun loadMore()

    fun loadUpdates()

    fun subscribeMessage(messageId: String, subscribe: Boolean)

}
