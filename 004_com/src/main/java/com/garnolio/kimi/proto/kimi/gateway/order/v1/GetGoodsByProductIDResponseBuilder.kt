/*
 * Mutable builder that turns a response's goods into a GoodsBuilder through newBuilder, lets
 * callers edit or replace it, and then rebuilds an immutable response in build().
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.GoodsBuilder
import com.garnolio.kimi.proto.newBuilder

class GetGoodsByProductIDResponseBuilder(
    response: GetGoodsByProductIDResponse = GetGoodsByProductIDResponse(),
) {
    var _goods: GoodsBuilder? = response._goods?.newBuilder()

    /**
     * A null builder gives a response whose hasGoods is false.
     */
    fun build(): GetGoodsByProductIDResponse {
        return GetGoodsByProductIDResponse(
            _goods = _goods?.build(),
        )
    }
}
