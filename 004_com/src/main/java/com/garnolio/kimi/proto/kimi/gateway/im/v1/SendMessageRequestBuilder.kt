/*
 * Mutable editor for a SendMessageRequest that copies its fields in and lets them change; build()
 * returns a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import com.garnolio.kimi.proto.kimi.chat.v1.BlockBuilder
import com.garnolio.kimi.proto.newBuilder

class SendMessageRequestBuilder(request: SendMessageRequest = SendMessageRequest()) {
    var chatId: CharSequence = request.chatId

    /**
     * Each block is turned into its own builder so it can be edited in place; build() rebuilds
     * every one.
     */
    var blocks: MutableList<BlockBuilder> = request.blocks.map { it.newBuilder() }.toMutableList()

    fun build(): SendMessageRequest = SendMessageRequest(
        chatId = this.chatId.toString(),
        blocks = this.blocks.map { it.build() },
    )
}
