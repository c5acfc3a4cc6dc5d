/*
 * Holds request fields in mutable form, starting from a given request or the empty default, and
 * build() turns them into a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class GetChatShareMessageRequestBuilder(
    request: GetChatShareMessageRequest = GetChatShareMessageRequest.default,
) {
    var shareId: CharSequence = request.shareId

    var messageId: CharSequence = request.messageId

    fun build() = GetChatShareMessageRequest(
        shareId = shareId.toString(),
        messageId = messageId.toString(),
    )
}
