/*
 * Serializable request body carrying a list of chat ids under the JSON key chat_ids.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class BatchDeleteChat {
    @Serializable
    data class Req(
        @SerialName("chat_ids") val chatIds: List<String>
    )
}
