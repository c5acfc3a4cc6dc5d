/*
 * A mutable builder that starts from a given request; build converts the CharSequence chat id to a
 * String.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class UnpinChatRequestBuilder(request: UnpinChatRequest = UnpinChatRequest()) {
    var chatId: CharSequence = request.chatId

    fun build(): UnpinChatRequest {
        return UnpinChatRequest(
            chatId = chatId.toString(),
        )
    }
}
