/*
 * Turns a GetGoodsResponse into nested builders so that goods and discount payload can be edited
 * in place, then builds an immutable response again.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import com.garnolio.kimi.proto.kimi.order.v1.GoodsBuilder

class GetGoodsResponseBuilder(response: GetGoodsResponse = GetGoodsResponse()) {
    /**
     * A missing field stays null, so build leaves it absent instead of filling in a default.
     */
    var _goods: GoodsBuilder? = response._goods?.let(Goods::newBuilder)

    var _discountPayload: DiscountPayloadBuilder? = response._discountPayload?.let(DiscountPayload::newBuilder)

    fun build(): GetGoodsResponse = GetGoodsResponse(
        _goods = _goods?.build(),
        _discountPayload = _discountPayload?.build(),
    )
}
