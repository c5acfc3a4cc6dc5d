/*
 * Loads a chat's history for StreamApiImpl by combining loadMessagesPage and loadChat in the
 * caller's scope, then logs the outcome.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesResponse
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Both requests run in parallel; the results are handed back through onLoaded.
internal suspend fun StreamApiImpl.loadHistory(
    scope: CoroutineScope,
    onLoaded: (listResp: KimiResponse<ListMessagesResponse>?, chatResp: KimiResponse<GetChatResponse>) -> Unit
): Int {
    val listRespDeferred = scope.async(Dispatchers.Default) { loadMessagesPage() }
    val chatRespDeferred = scope.async(Dispatchers.Default) { loadChat() }
    // Awaiting the chat first does not serialize the work, because both async blocks have already
    // started; if either request throws, await rethrows it and onLoaded is never called.
    val chatResp = chatRespDeferred.await()
    // listResp may be null, which onLoaded accepts, while chatResp is non-null.
    val listResp = listRespDeferred.await()
    onLoaded(listResp, chatResp)
    // The log shows whether the chat request succeeded and how many messages came back, or null
    // when the list response or its data is missing.
    return Log.d("StreamApiImpl") { "loadHistory: chatResp=${chatResp.successful}, listResp=${listResp?.data?.messages?.size}" }
}
