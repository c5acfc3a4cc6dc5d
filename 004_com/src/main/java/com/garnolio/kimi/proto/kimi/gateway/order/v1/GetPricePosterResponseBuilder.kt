/*
 * Copies a response's map into a replaceable property; build() wraps the current map in a new
 * response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class GetPricePosterResponseBuilder(response: GetPricePosterResponse = GetPricePosterResponse()) {
    var pricePoster: Map<Long, String> = response.pricePoster

    fun build(): GetPricePosterResponse {
        return GetPricePosterResponse(
            pricePoster = pricePoster,
        )
    }
}
