/*
 * build ignores the given request and always yields an instance equal to the default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class GetPricePosterRequestBuilder(
    @Suppress("UNUSED_PARAMETER")
    request: GetPricePosterRequest = GetPricePosterRequest(),
) {
    fun build(): GetPricePosterRequest =
        GetPricePosterRequest(
        )
}
