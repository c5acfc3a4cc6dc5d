/*
 * Serializable request body pairing a feedback action with optional text and chosen options, both
 * empty by default.
 */
package com.garnolio.kimichat.setting.feedback.model

import kotlinx.serialization.Serializable

class CallFeedback {

    @Serializable
    data class Req(
        val action: String,
        val content: String = "",
        val option: List<String> = listOf(),
    )
}
