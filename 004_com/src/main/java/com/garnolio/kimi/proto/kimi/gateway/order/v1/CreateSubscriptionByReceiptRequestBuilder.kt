/*
 * Mutable builder seeded from an existing request or the defaults; its text fields accept any
 * CharSequence, and build() turns them into Strings for a new immutable request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel

class CreateSubscriptionByReceiptRequestBuilder(
    request: CreateSubscriptionByReceiptRequest = CreateSubscriptionByReceiptRequest()
) {
    var receipt: CharSequence = request.receipt
    var paymentChannel = request.paymentChannel
    var goodsId: CharSequence = request.goodsId
    /**
     * If left null, build() keeps the discount id absent, so hasDiscountId stays false.
     */
    var _discountId: CharSequence? = request._discountId
    
    fun build(): CreateSubscriptionByReceiptRequest = CreateSubscriptionByReceiptRequest(
        receipt = receipt.toString(),
        paymentChannel = paymentChannel,
        goodsId = goodsId.toString(),
        _discountId = _discountId?.toString()
    )
}
