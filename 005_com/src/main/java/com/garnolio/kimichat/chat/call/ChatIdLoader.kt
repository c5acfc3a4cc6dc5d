/*
 * Creates a chat session with the "audio" feature and returns its id, or an empty string when the
 * response has no data.
 */
package com.garnolio.kimichat.chat.call

import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.chat.model.ChatSession

class ChatIdLoader {
    suspend operator fun invoke(): String {
        return ChatApiService.createChatSession(
            ChatSession.Req(
                features = listOf("audio")
            )
        ).data?.id ?: ""
    }

}
