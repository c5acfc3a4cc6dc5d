/*
 * Request message with no fields; the transient stub only gives the data class a constructor
 * parameter and is never serialized.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class GetPricePosterRequest(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default = GetPricePosterRequest()
        @get:JvmName("getDefaultInstance")
        val default: GetPricePosterRequest get() = Default
    }
}
