/*
 * A mutable copy of a request's share id, seeded from the given request or an empty one; build()
 * turns the CharSequence into a String for a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class GetChatShareDocxRequestBuilder(request: GetChatShareDocxRequest = GetChatShareDocxRequest()) {
    var shareId: CharSequence = request.shareId

    fun build(): GetChatShareDocxRequest {
        return GetChatShareDocxRequest(
            shareId = shareId.toString(),
        )
    }
}
