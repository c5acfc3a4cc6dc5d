/*
 * Mutable builder seeded from a response that turns each Goods into a GoodsBuilder; build()
 * rebuilds every item into a new ListGoodsResponse.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.order.v1.GoodsBuilder

class ListGoodsResponseBuilder(response: ListGoodsResponse = ListGoodsResponse()) {
    var nextPageToken: CharSequence = response.nextPageToken

    var goods: List<GoodsBuilder> = response.goods.map { it.newBuilder() }.toMutableList()

    fun build(): ListGoodsResponse {
        return ListGoodsResponse(
            nextPageToken = nextPageToken.toString(),
            goods = goods.map { it.build() },
        )
    }
}
