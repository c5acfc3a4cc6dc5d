/*
 * Serializable request carrying one string id under the key "id", empty by default; the companion
 * shares one all-default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetBotRequest(
    /**
     * ID of the Claw to retrieve
     */
    @SerialName("id")
    val id: String = ""
) {
    companion object {
        val Default: GetBotRequest = GetBotRequest()
        /**
         * Java callers reach Default through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: GetBotRequest get() = Default
    }
}
