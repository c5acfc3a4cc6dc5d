package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.newBuilder

/**
 * Message builder for [ListMessagesResponse].
 */
public class ListMessagesResponseBuilder(
    response: ListMessagesResponse = ListMessagesResponse(),
) {
    public var nextPageToken: CharSequence = response.nextPageToken
    /**
     * Adding or removing builders here leaves the source response's list unchanged; build rebuilds
     * every entry in list order.
     */
    public var messages: MutableList<ChatMessageBuilder> =
        response.messages.map { it.newBuilder() }.toMutableList()

    /**
     * Builds the immutable [ListMessagesResponse] instance using the current state of this builder.
     */
    public fun build(): ListMessagesResponse =
        ListMessagesResponse(
            nextPageToken = nextPageToken.toString(),
            messages = messages.map { it.build() },
        )
}
