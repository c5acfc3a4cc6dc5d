/*
 * Mutable counterpart of SendMessageResponse; build() turns the CharSequence id back into a
 * String.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

class SendMessageResponseBuilder(response: SendMessageResponse = SendMessageResponse()) {
    var messageId: CharSequence = response.messageId

    fun build(): SendMessageResponse = SendMessageResponse(
        messageId = this.messageId.toString(),
    )
}
