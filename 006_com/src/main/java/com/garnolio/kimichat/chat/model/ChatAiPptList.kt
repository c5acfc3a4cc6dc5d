/*
 * Serializable list of PPT info items plus a total count, both defaulting to empty.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatAiPptList(
    val items: List<ChatAIPptInfo> = emptyList(),
    val total: Int = 0,
)
