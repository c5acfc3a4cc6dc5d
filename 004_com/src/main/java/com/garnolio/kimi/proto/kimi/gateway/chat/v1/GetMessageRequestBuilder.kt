/*
 * Edits a GetMessageRequest with the ids held as CharSequence values, so a StringBuilder can be
 * assigned.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class GetMessageRequestBuilder(
    source: GetMessageRequest = GetMessageRequest(),
) {
    public var chatId: CharSequence = source.chatId

    public var messageId: CharSequence = source.messageId

    /**
     * toString() captures each id's contents at the time of the call.
     */
    public fun build(): GetMessageRequest = GetMessageRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString(),
    )
}
