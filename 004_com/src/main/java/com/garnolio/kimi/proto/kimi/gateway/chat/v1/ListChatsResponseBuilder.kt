/*
 * Gives a mutable form of ListChatsResponse: the constructor unpacks a response into editable
 * fields, and build packs them back into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder

class ListChatsResponseBuilder(
    response: ListChatsResponse = ListChatsResponse(),
) {
    var nextPageToken: CharSequence = response.nextPageToken
    var chats: MutableList<ChatBuilder> = response.chats.mapTo(mutableListOf()) { it.newBuilder() }
    var pinnedChats: MutableList<ChatBuilder> = response.pinnedChats.mapTo(mutableListOf()) { it.newBuilder() }

    /**
     * The token is converted with toString, so any CharSequence set earlier is accepted.
     */
    fun build(): ListChatsResponse = ListChatsResponse(
        nextPageToken = nextPageToken.toString(),
        chats = chats.map { it.build() },
        pinnedChats = pinnedChats.map { it.build() },
    )
}
