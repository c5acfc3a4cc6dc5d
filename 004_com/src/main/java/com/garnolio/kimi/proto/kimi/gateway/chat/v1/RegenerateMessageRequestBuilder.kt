/*
 * Holds a RegenerateMessageRequest as mutable fields and rebuilds an immutable request with
 * build(). The message, options and each tool are held as their own builders so callers can edit
 * them in place, and build() builds each one back.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

class RegenerateMessageRequestBuilder(request: RegenerateMessageRequest = RegenerateMessageRequest()) {
    var chatId: CharSequence = request.chatId
    var messageId: CharSequence = request.messageId
    var kimiplusId: CharSequence = request.kimiplusId
    /**
     * Stays null when the source has no message, and build() passes that null on, so an absent
     * message stays absent.
     */
    var _message: ChatMessageBuilder? = request._message?.let { it.newBuilder() }
    var _scenario: Scenario? = request._scenario
    var _options: ChatRequestOptionsBuilder? = request._options?.let { it.newBuilder() }
    var tools: MutableList<ToolBuilder> = request.tools.map { it.newBuilder() }.toMutableList()

    fun build(): RegenerateMessageRequest = RegenerateMessageRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString(),
        kimiplusId = kimiplusId.toString(),
        _message = _message?.build(),
        _scenario = _scenario,
        _options = _options?.build(),
        tools = tools.map { it.build() }
    )
}
