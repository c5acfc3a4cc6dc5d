/*
 * Serializable request carrying one chat identifier, which is an empty string when not set.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetCitationsByChatRequest(
    @SerialName("chatId")
    val chatId: String = ""
) {
    companion object {
        val Default: GetCitationsByChatRequest = GetCitationsByChatRequest()
        /**
         * The getter is renamed so Java callers see getDefaultInstance, which returns the same
         * Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetCitationsByChatRequest get() = Default
    }
}
