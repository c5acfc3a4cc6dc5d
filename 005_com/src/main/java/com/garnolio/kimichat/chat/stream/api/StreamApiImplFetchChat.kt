/*
 * Fetches the chat for this StreamApiImpl's chatId through chatService.getChat and returns the
 * wrapped response as is, with no checks here.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatResponse
import com.garnolio.kimichat.common.network.KimiResponse

internal suspend fun StreamApiImpl.loadChat(): KimiResponse<GetChatResponse> =
    chatService.getChat(GetChatRequest(chatId))
