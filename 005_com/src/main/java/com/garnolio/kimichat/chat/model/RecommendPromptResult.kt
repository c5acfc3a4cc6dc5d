package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.RecommendPrompt

/**
 * Follow-up prompts recommended after one reply, with the chat and message they belong to, so the
 * input area shows them only while that chat and message are still current.
 */
data class RecommendPromptResult(
    val chatId: String = "",
    val messageItemId: String = "",
    val prompts: List<RecommendPrompt> = emptyList(),
) {
    /** Id of the message the prompts were recommended for. */
    val messageId: String
        get() = messageItemId
}
