/*
 * build ignores the seed response and always returns a new empty PinChatResponse.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class PinChatResponseBuilder(request: PinChatResponse = PinChatResponse()) {
    public fun build(): PinChatResponse = PinChatResponse()
}
