/*
 * Declares the streaming chat operations: loading history, sending a request, cancelling, voting
 * and replying to an interaction.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem

/**
 * @Desc 流式接口
 */
interface StreamApi {
    /**
     * Like the Boolean callbacks below, onDone defaults to a no-op, so callers may omit it.
     */
    fun loadHistory(mode: LoadHistoryMode, onDone: () -> Unit = {})

    ///region send
    fun send(request: StreamRequest, callback: (Boolean) -> Unit = {})
    ///endregion

    fun cancel(callback: (Boolean) -> Unit = {})

    ///region vote
    fun vote(item: MessageItem, upvote: Boolean, callback: (Boolean) -> Unit = {})
    fun replyInteraction(interactionId: String, reply: InteractionReply)
    ///endregion
}
