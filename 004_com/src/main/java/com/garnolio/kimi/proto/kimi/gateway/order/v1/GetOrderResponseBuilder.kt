/*
 * Turns a GetOrderResponse into an editable form and back via build.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.OrderBuilder
import com.garnolio.kimi.proto.newBuilder

class GetOrderResponseBuilder(
    response: GetOrderResponse = GetOrderResponse(),
) {
    /**
     * Null when the source has no order, so build keeps the field absent.
     */
    var _order: OrderBuilder? = response._order?.newBuilder()

    fun build(): GetOrderResponse =
        GetOrderResponse(
            _order = _order?.build(),
        )
}
