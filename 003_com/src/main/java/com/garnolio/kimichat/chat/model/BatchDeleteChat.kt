/*
 * Declares a serializable request body holding a list of chat IDs, written under the serialized
 * key chat_ids.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BatchDeleteChat {

    @Serializable
    data class Req(
        @SerialName("chat_ids")
        val chatIds: List<String>
    )

}
