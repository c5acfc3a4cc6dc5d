/*
 * Copies chatId from a seed request; build turns the CharSequence into a String for a fresh
 * PinChatRequest.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class PinChatRequestBuilder(
    request: PinChatRequest = PinChatRequest(),
) {
    public var chatId: CharSequence = request.chatId

    public fun build(): PinChatRequest = PinChatRequest(
        chatId =
        this.chatId.toString(),
    )
}
