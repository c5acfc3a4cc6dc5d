/*
 * Serializable request carrying a single order id. The companion object shares one Default built
 * from the parameter defaults.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOrderRequest(
    @SerialName("id")
    val id: String = ""
) {
    companion object {
        val Default: GetOrderRequest = GetOrderRequest()
        /**
         * Java sees this as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: GetOrderRequest get() = Default
    }
}
