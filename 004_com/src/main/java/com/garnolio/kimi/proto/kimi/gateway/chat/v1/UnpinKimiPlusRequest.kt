/*
 * Serializable request that names one item by id, written under the key "id"; the companion holds
 * one shared default instance, which Java code reaches as getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UnpinKimiPlusRequest(
    @SerialName("id")
    val id: String = "",
) {
    companion object {
        val Default: UnpinKimiPlusRequest = UnpinKimiPlusRequest()
        @get:JvmName("getDefaultInstance")
        val default: UnpinKimiPlusRequest get() = Default
    }
}
