/*
 * Serializable, Compose-stable value holding one interaction id under the key interactionId, empty
 * when unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class InteractionAck(
    @SerialName("interactionId")
    val interactionId: String = "",
) {
    companion object {
        val Default: InteractionAck = InteractionAck()
        /**
         * Java sees this getter as getDefaultInstance, which returns the same shared Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: InteractionAck get() = Default
    }
}
