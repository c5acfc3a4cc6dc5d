/*
 * Mutable counterpart of GetMessageResponse: edit the nested message builder, then call build for
 * a new immutable response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.newBuilder

class GetMessageResponseBuilder(response: GetMessageResponse = GetMessageResponse()) {
    /**
     * Stays null when the source had no message, so build keeps it absent.
     */
    var _message: ChatMessageBuilder? = response._message?.let { it.newBuilder() }

    fun build(): GetMessageResponse = GetMessageResponse(_message?.build())
}
