/*
 * Request listing the chat IDs to delete in one batch, serialized under the key chatIds; the list
 * and count getters only read that one field.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class BatchDeleteChatsRequest(
    @SerialName("chatIds")
    val chatIds: List<String> = kimiListOf(),
) {
    inline val chatIdsList: List<String>
        get() = chatIds

    inline val chatIdsCount: Int
        get() = chatIds.size

    companion object {
        /**
         * Built once from all defaults; both default and the Java getter getDefaultInstance return
         * this same object.
         */
        val Default: BatchDeleteChatsRequest = BatchDeleteChatsRequest()
        @get:JvmName("getDefaultInstance")
        val default: BatchDeleteChatsRequest get() = Default
    }
}
