/*
 * Mutable holder for a GetOrderRequest id; build converts it back to a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class GetOrderRequestBuilder(request: GetOrderRequest = GetOrderRequest()) {
    var id: CharSequence = request.id

    fun build(): GetOrderRequest = GetOrderRequest(
        id = id.toString()
    )
}
