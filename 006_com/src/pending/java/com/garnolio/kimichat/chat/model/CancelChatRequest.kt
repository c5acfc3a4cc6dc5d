/*
 * Serializable request body holding an integer index, a last string and a segment id, which is
 * serialized under the key segment_id.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class CancelChatRequest {
    @Serializable
    data class Req(
        val index: Int,
        val last: String,
        @SerialName("segment_id") val segmentId: String = ""
    )
}
