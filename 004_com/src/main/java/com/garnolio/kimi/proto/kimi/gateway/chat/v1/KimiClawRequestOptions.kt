/*
 * Serializable, Compose-stable options naming one bot by id under the key botId, empty when unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class KimiClawRequestOptions(
    @SerialName("botId")
    val botId: String = "",
) {
    companion object {
        val Default: KimiClawRequestOptions = KimiClawRequestOptions()
        /**
         * Java sees this getter as getDefaultInstance, which returns the shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: KimiClawRequestOptions get() = Default
    }
}
