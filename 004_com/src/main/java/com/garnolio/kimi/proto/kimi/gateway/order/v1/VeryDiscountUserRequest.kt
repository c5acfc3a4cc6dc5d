/*
 * Holds a single discount identifier as a serializable request, defaulting to an empty string,
 * with one shared Default instance reachable under two names.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class VeryDiscountUserRequest(
    @SerialName("discountId")
    public val discountId: String = "",
) {
    public companion object {
        public val Default: VeryDiscountUserRequest = VeryDiscountUserRequest()
        @get:JvmName("getDefaultInstance")
        val default: VeryDiscountUserRequest get() = Default
    }
}
