/*
 * Serializable message carrying one msg string, stored under the JSON key msg and empty by
 * default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class AppendMuteReasonsResponse(
    @SerialName("msg")
    val msg: String = "",
) {
    companion object {
        val Default = AppendMuteReasonsResponse()
        /**
         * Java callers reach the shared Default instance through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: AppendMuteReasonsResponse get() = Default
    }
}
