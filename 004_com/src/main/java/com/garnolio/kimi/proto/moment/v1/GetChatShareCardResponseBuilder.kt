/*
 * Turns a response into an editable builder and back again, holding its card as a nested builder.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class GetChatShareCardResponseBuilder(
    response: GetChatShareCardResponse = GetChatShareCardResponse(),
) {
    /**
     * Stays null when the source had no card, so build() leaves the card unset too.
     */
    public var _chatShareCard: ChatShareCardBuilder? = response._chatShareCard?.newBuilder()

    public fun build(): GetChatShareCardResponse = GetChatShareCardResponse(
        _chatShareCard = _chatShareCard?.build()
    )
}
