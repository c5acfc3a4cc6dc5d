/*
 * Builder whose build always returns a new default response; the constructor argument is not
 * stored.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class UnpinChatResponseBuilder(response: UnpinChatResponse = UnpinChatResponse()) {

    fun build(): UnpinChatResponse {
        return UnpinChatResponse()
    }
}
