/*
 * Mutable counterpart of SubscribeRequest; build() keeps a null sinceId null, so hasSinceId stays
 * accurate.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

class SubscribeRequestBuilder(request: SubscribeRequest = SubscribeRequest()) {
    var _sinceId: CharSequence? = request._sinceId

    fun build(): SubscribeRequest = SubscribeRequest(
        _sinceId = this._sinceId?.toString(),
    )
}
