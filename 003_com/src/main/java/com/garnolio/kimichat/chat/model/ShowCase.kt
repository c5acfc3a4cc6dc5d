/*
 * Holds one showcase entry decoded from JSON with kotlinx.serialization; each field has a default,
 * so an absent key decodes to an empty string or list.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case keys, and contentLength is held as a String, not a number.
 */
@Serializable
data class ShowCase(
    @SerialName("content_length") val contentLength: String = "",
    val contents: List<String> = emptyList(),
    @SerialName("created_at") val createdAt: String = "",
    val files: List<Attachment> = emptyList(),
    @SerialName("group_id") val groupId: String = "",
    val id: String = "",
    val prompt: String = "",
    val title: String = "",
    val urls: List<String> = emptyList()
)
