package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Order
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * List orders response
 */
@Serializable
@Stable
public data class ListOrdersResponse(
    /**
     * Next page token
     *
     * Default: ""
     */
    @SerialName("nextPageToken")
    public val nextPageToken: String = "",
    /**
     * Orders list
     *
     * Default: empty list
     */
    @SerialName("orders")
    public val orders: List<Order> = kimiListOf(),
) {
    /** Orders list */
    public val ordersList: List<Order> get() = orders

    /** The number of elements in [orders]. */
    public val ordersCount: Int get() = orders.size

    /**
     * Default holds an empty nextPageToken and an empty orders list, so ordersCount is 0. The
     * empty list from kimiListOf() is the same value a response with no orders field decodes to.
     */
    public companion object {
        /** Default instance of [ListOrdersResponse] */
        public val Default: ListOrdersResponse = ListOrdersResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListOrdersResponse get() = Default
    }
}
