/*
 * Copies a response into mutable fields for callers to edit, then build() turns the CharSequence
 * fields back into Strings in a new response.
 */
package com.garnolio.kimi.proto.moment.v1

class CreateChatResponseBuilder(response: CreateChatResponse = CreateChatResponse()) {
    var chatId: CharSequence = response.chatId
    var rawMessage: CharSequence = response.rawMessage
    var chatType: ChatType = response.chatType

    fun build(): CreateChatResponse = CreateChatResponse(
        chatId = chatId.toString(),
        rawMessage = rawMessage.toString(),
        chatType = chatType,
    )
}
