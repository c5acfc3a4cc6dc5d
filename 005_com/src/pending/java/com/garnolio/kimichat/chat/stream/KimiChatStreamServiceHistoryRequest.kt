/*
 * Private extension that fetches history for the service's chatSession id, passing "last" set to
 * "1000" in the params map, then logs the response and returns it unchanged.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.common.network.KimiResponse

private suspend fun KimiChatStreamService.historyRequest(): KimiResponse<ChatSessionHistory> {
    val sessionId = chatSession.id
    val params = mutableMapOf<String, String>()
    params["last"] = "1000"
    val history = ChatApiService.getChatHistory(sessionId, params)
    writeLog("fetchChatHistory: history result = $history")
    return history
}
