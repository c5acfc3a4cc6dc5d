/*
 * Seeds its mutable fields from a request, or from a default one, and lets callers edit them.
 * build() then copies them into a new immutable ListMessagesRequest, turning each CharSequence
 * into a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

/**
 * Message builder for [ListMessagesRequest].
 */
public class ListMessagesRequestBuilder(
    request: ListMessagesRequest = ListMessagesRequest(),
) {
    public var chatId: CharSequence = request.chatId
    public var pageSize: Int = request.pageSize
    public var pageToken: CharSequence = request.pageToken
    /**
     * The underscore-prefixed fields are nullable, and build() passes null through unchanged, so
     * an unset value stays unset rather than becoming an empty string.
     */
    public var _direction: ListMessagesRequest.Direction? = request._direction
    public var _startMessageId: CharSequence? = request._startMessageId

    /**
     * Builds the immutable [ListMessagesRequest] instance using the current state of this builder.
     */
    public fun build(): ListMessagesRequest =
        ListMessagesRequest(
            chatId = chatId.toString(),
            pageSize = pageSize,
            pageToken = pageToken.toString(),
            _direction = _direction,
            _startMessageId = _startMessageId?.toString(),
        )
}
