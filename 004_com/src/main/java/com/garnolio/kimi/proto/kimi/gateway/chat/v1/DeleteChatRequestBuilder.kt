/*
 * Mutable builder seeded from a DeleteChatRequest.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class DeleteChatRequestBuilder(
    request: DeleteChatRequest = DeleteChatRequest(),
) {
    /**
     * Accepts any CharSequence, converted to a String in build().
     */
    var chatId: CharSequence = request.chatId

    fun build(): DeleteChatRequest = DeleteChatRequest(
        chatId.toString(),
    )
}
