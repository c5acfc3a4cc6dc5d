/*
 * Immutable serializable value carrying a discount code under the serial name "code", defaulting
 * to empty; the companion holds one shared all-defaults instance, exposed to JVM callers as
 * getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class DiscountPayload(
    @SerialName("code")
    public val code: String = "",
) {
    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: DiscountPayload = DiscountPayload()
        val Default: DiscountPayload get() = default
    }
}
