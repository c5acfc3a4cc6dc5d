/*
 * Lets a response's message be edited through a nested ChatMessageBuilder, then build() makes a
 * new response from it.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.newBuilder

class GetChatShareMessageResponseBuilder(
    response: GetChatShareMessageResponse = GetChatShareMessageResponse.default,
) {
    /**
     * Null when the source response has no message, so build() leaves the message absent.
     */
    var _message: ChatMessageBuilder? = response._message?.newBuilder()

    fun build() = GetChatShareMessageResponse(
        _message = _message?.build(),
    )
}
