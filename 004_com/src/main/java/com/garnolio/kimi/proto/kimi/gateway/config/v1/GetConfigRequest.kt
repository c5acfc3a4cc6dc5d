/*
 * Serializable request message holding one sync token under the serial name syncToken, with a
 * shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Message: GetConfigRequest
@Serializable
@Stable
data class GetConfigRequest(
    @SerialName("syncToken")
    val syncToken: String = "",
) {
    companion object {
        @Stable
        val Default: GetConfigRequest = GetConfigRequest()
        /**
         * Same shared Default object, seen from Java as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: GetConfigRequest get() = Default
    }
}
