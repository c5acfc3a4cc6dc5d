/*
 * Loads the share named by serviceImpl.shareId and replaces the chat list with its messages. On
 * success it emits the merge event, then a pull-completion event, then reports true; otherwise it
 * only reports false.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.service.StreamEvent

suspend fun StreamApiImpl.showAllReplayMessages(resultBlock: (bool: Boolean) -> Unit) {
    val request = GetChatShareRequest(serviceImpl.shareId)
    val response = chatService.getChatShare(request)
    val share = response.data?._share
    // A successful response lacking share data also reports false, with no events sent.
    if (response.successful && share != null) {
        val chat = share._chat
        val messages = share.messages
        // Shared messages arrive newest first; the chat list expects them oldest first
        val items = messages.map { MessageItem(it) }.reversed()
        val event = StreamEvent.MergeChatList(
            chat, MessageMergeStrategy.Replace,
            items, "showAllReplayMessages"
        )
        onEvent(event)
        onEvent(StreamEvent.ChatSharePullCompletion())
        resultBlock.invoke(true)
    } else {
        resultBlock.invoke(false)
    }
}
