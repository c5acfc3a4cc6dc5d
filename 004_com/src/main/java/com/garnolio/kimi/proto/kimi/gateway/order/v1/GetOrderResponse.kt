/*
 * Holds an optional serialized "order" field, read through a non-null accessor and a presence
 * flag.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Order
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOrderResponse(
    @SerialName("order")
    val _order: Order? = null,
) {
    val order: Order
        get() = _order ?: Order.Default

    /**
     * This is the only way to tell a missing order from one equal to Order.Default.
     */
    val hasOrder: Boolean
        get() = _order != null

    companion object {
        val Default = GetOrderResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetOrderResponse get() = Default
    }
}
