/*
 * Serializable chat result with id, raw message and type; defaults fill in any omitted fields.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetLastChatResponse(
    @SerialName("chatId")
    val chatId: String = "",
    @SerialName("rawMessage")
    val rawMessage: String = "",
    @SerialName("chatType")
    val chatType: ChatType = ChatType.forNumber(0)
)
{
    /**
     * Getter-only, so it has no backing field and kotlinx serialization leaves it out.
     */
    val chatTypeValue: Int
        get() = chatType.number
}
