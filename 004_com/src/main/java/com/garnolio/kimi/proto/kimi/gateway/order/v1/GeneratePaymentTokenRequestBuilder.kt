/*
 * Mutable builder that copies a request's fields and accepts any CharSequence for them. It
 * converts them to String only in build, and a null discount id stays null.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class GeneratePaymentTokenRequestBuilder() {
    var goodsId: CharSequence = ""
    var _discountId: CharSequence? = null

    constructor(base: GeneratePaymentTokenRequest) : this() {
        goodsId = base.goodsId
        _discountId = base._discountId
    }

    fun build(): GeneratePaymentTokenRequest = GeneratePaymentTokenRequest(
        goodsId = goodsId.toString(),
        _discountId = _discountId?.toString()
    )
}
