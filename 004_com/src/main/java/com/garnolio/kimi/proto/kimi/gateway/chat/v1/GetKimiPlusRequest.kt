/*
 * Serializable request carrying one id, which is an empty string when omitted.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetKimiPlusRequest(
    @SerialName("id")
    val id: String = "",
) {
    companion object {
        /**
         * Shared instance with an empty id, seen from Java as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetKimiPlusRequest = GetKimiPlusRequest()
        val Default: GetKimiPlusRequest get() = default
    }
}
