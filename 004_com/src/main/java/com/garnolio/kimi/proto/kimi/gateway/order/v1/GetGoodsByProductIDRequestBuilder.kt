/*
 * Editable form of GetGoodsByProductIDRequest. productId accepts any CharSequence, such as a
 * StringBuilder, and build snapshots it with toString.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class GetGoodsByProductIDRequestBuilder(
    request: GetGoodsByProductIDRequest = GetGoodsByProductIDRequest()
) {
    var productId: CharSequence = request.productId

    fun build() = GetGoodsByProductIDRequest(
        productId = productId.toString(),
    )
}
