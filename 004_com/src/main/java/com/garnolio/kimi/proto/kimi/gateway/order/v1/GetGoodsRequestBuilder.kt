/*
 * Mutable builder for GetGoodsRequest, seeded from an existing request or a default one, whose
 * build returns a new immutable request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel

class GetGoodsRequestBuilder(request: GetGoodsRequest = GetGoodsRequest()) {
    var id: CharSequence = request.id

    var _paymentChannel: PaymentChannel? = request._paymentChannel

    var _discountId: CharSequence? = request._discountId

    /**
     * CharSequence fields are turned into Strings here, and a null discount id stays null.
     */
    fun build(): GetGoodsRequest = GetGoodsRequest(
        id = id.toString(),
        _paymentChannel = _paymentChannel,
        _discountId = _discountId?.toString(),
    )
}
