/*
 * Serializable request with no serialized fields, exposing one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.tts.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class ListVoicesRequest(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default: ListVoicesRequest = ListVoicesRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListVoicesRequest get() = Default
    }
}
