/*
 * Fetches a chat's message list and its chat details in parallel on the Default dispatcher. Both
 * results come back through the two Ref holders, which the caller supplies, rather than through a
 * return value.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesResponse
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.fetchHistory(
    impl: StreamApiImpl,
    listResp: Ref.ObjectRef<KimiResponse<ListMessagesResponse>>,
    chatResp: Ref.ObjectRef<KimiResponse<GetChatResponse>>,
) = run {
    val listResponse =
        async(Dispatchers.Default) { impl.longTimeoutChatService.listMessages(ListMessagesRequest(chatId = impl.chatId)) }
    val chatResponse = async(Dispatchers.Default) { impl.chatReq() }
    // Both requests start before either await, so they overlap. Neither holder is set until both
    // finish, and a failure in either await propagates before any holder is written.
    val chat = chatResponse.await()
    listResp.element = listResponse.await()
    chatResp.element = chat
    Log.d("StreamApiImpl") { "loadHistory: chatResp=${chatResp.element.successful}, listResp=${listResp.element.successful}" }
}
