/*
 * Copies a request's fields into mutable properties, which callers edit before build() makes a new
 * request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel

class ListGoodsRequestBuilder(request: ListGoodsRequest = ListGoodsRequest()) {
    var pageSize: Int = request.pageSize
    var pageToken: CharSequence = request.pageToken
    var _discountId: CharSequence? = request._discountId
    var _paymentChannel: PaymentChannel? = request._paymentChannel

    fun build(): ListGoodsRequest {
        // A null discount stays null, so hasDiscountId keeps its value.
        return ListGoodsRequest(pageSize, pageToken.toString(), _discountId?.toString(), _paymentChannel)
    }
}
