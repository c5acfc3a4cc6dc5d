/*
 * Carries one share id string, serialized under the JSON key "shareId"; an omitted value decodes
 * as empty, the same as Default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetChatShareDocxRequest(
    @SerialName("shareId")
    val shareId: String = "",
) {
    companion object {
        val Default = GetChatShareDocxRequest()
        /**
         * Java callers see this as getDefaultInstance(), which returns the shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetChatShareDocxRequest get() = Default
    }
}
