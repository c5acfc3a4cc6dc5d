/*
 * Mutable builder seeded from a SubscribeMessageStreamRequest whose build() returns a new request
 * with the ids as Strings; leaving _eventOffset null yields hasEventOffset false and eventOffset
 * 0.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class SubscribeMessageStreamRequestBuilder(
    request: SubscribeMessageStreamRequest = SubscribeMessageStreamRequest(),
) {
    public var chatId: CharSequence = request.chatId

    public var messageId: CharSequence = request.messageId

    public var _eventOffset: Int? = request._eventOffset

    public fun build(): SubscribeMessageStreamRequest {
        return SubscribeMessageStreamRequest(
            chatId = chatId.toString(),
            messageId = messageId.toString(),
            _eventOffset = _eventOffset,
        )
    }
}
