/*
 * Immutable serializable message holding one string id, written under the key "id" and empty by
 * default.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteBotResponse(
    /**
     * ID of the Claw to delete
     */
    @SerialName("id")
    val id: String = ""
) {
    companion object {
        val Default: DeleteBotResponse = DeleteBotResponse()
        /**
         * Java callers see this as getDefaultInstance(), which returns the same shared Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: DeleteBotResponse get() = Default
    }
}
