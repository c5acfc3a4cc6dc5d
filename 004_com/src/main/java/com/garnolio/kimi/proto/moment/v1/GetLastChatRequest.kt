/*
 * Serializable request that pairs a moment id with a chat type; it defaults to an empty id and the
 * chat type for number 0.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetLastChatRequest(
    @SerialName("momentId")
    val momentId: String = "",
    @SerialName("chatType")
    val chatType: ChatType = ChatType.forNumber(0),
) {
    companion object {
        val Default: GetLastChatRequest = GetLastChatRequest()
        @get:JvmName("getDefaultInstance")
        val default: GetLastChatRequest get() = Default
    }

    /**
     * Gives the chat type as its numeric code, read from ChatType.number.
     */
    val chatTypeValue: Int
        get() = chatType.number
}
