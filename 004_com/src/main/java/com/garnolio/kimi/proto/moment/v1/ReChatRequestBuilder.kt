/*
 * Mutable builder that starts from a given request, or an all-empty one; build() turns both text
 * fields into strings in a new request.
 */
package com.garnolio.kimi.proto.moment.v1

class ReChatRequestBuilder(request: ReChatRequest = ReChatRequest()) {
    var momentId: CharSequence = request.momentId
    var lastChatId: CharSequence = request.lastChatId

    fun build(): ReChatRequest {
        return ReChatRequest(momentId = momentId.toString(), lastChatId = lastChatId.toString())
    }
}
