/*
 * Always builds a fresh empty request, ignoring the given one, which carries no fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.tts.v1

class ListVoicesRequestBuilder(
    @Suppress("unused") request: ListVoicesRequest = ListVoicesRequest(),
) {
    fun build(): ListVoicesRequest {
        return ListVoicesRequest()
    }
}
