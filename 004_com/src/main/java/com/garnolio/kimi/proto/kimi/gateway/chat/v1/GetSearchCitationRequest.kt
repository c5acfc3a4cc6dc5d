/*
 * Serializable request that points at one search citation through its chat, message, block,
 * reference id and reference index; every field has an empty or zero default, so JSON that omits a
 * field still decodes.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetSearchCitationRequest(
    @SerialName("chatId") val chatId: String = "",
    @SerialName("messageId") val messageId: String = "",
    @SerialName("refId") val refId: Int = 0,
    @SerialName("refIndex") val refIndex: Int = 0,
    @SerialName("blockId") val blockId: String = "",
) {
    companion object {
        /**
         * Created once with all default values, so default hands back this same shared instance.
         */
        private val Default = GetSearchCitationRequest()
        val default: GetSearchCitationRequest
            get() = Default
    }
}
