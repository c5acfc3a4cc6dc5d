/*
 * Mutable copy of a GetGoodsByPaymentTokenResponse. The constructor turns any stored goods into a
 * GoodsBuilder, and build converts it back, so an absent field stays absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.GoodsBuilder
import com.garnolio.kimi.proto.newBuilder

class GetGoodsByPaymentTokenResponseBuilder(
    response: GetGoodsByPaymentTokenResponse = GetGoodsByPaymentTokenResponse()
) {
    var _goods: GoodsBuilder? = response._goods?.newBuilder()

    fun build() = GetGoodsByPaymentTokenResponse(
        _goods = _goods?.build(),
    )
}
