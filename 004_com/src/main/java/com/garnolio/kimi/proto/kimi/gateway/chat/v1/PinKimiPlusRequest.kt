/*
 * Serializable, immutable request holding one id, sent under the key "id"; it defaults to an empty
 * string.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class PinKimiPlusRequest(
    @SerialName("id")
    val id: String = ""
) {
    companion object {
        /**
         * Shared all-defaults instance; the getter below exposes it to Java as getDefaultInstance.
         */
        val Default = PinKimiPlusRequest()
        @get:JvmName("getDefaultInstance")
        val default: PinKimiPlusRequest get() = Default
    }
}
