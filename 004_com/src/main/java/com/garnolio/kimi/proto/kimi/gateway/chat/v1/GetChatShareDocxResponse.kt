/*
 * Carries one docx URL string, serialized under the JSON key "docxUrl"; an omitted value decodes
 * as empty, the same as Default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetChatShareDocxResponse(
    @SerialName("docxUrl")
    val docxUrl: String = "",
) {
    companion object {
        val Default = GetChatShareDocxResponse()
        /**
         * Java callers see this as getDefaultInstance(), which returns the shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetChatShareDocxResponse get() = Default
    }
}
