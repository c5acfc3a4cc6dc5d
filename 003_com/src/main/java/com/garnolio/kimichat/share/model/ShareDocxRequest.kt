/*
 * Holds a chat id and segment ids, serialized under the JSON keys chat_id and segment_ids; both
 * default to empty.
 */
package com.garnolio.kimichat.share.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShareDocxRequest(
    @SerialName("chat_id") val chatId: String = "",
    @SerialName("segment_ids") val segmentIds: List<String> = emptyList(),
)
