package com.garnolio.kimichat.chat.call.model

import kotlinx.serialization.Serializable

/**
 * Wrapper type only; the request body is the nested Req.
 */
class CallFeedback {

    /**
     * Feedback on a call: the action ("up"/"down"), free text and the chosen option labels.
     */
    @Serializable
    data class Req(
        val action: String,
        val content: String = "",
        val option: List<String> = listOf(),
    )
}
