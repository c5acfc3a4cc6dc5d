/*
 * Mutable builder seeded from a request; build converts chatId with toString and copies the list,
 * so later builder edits leave built requests unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ShareChatToCommunityRequestBuilder(request: ShareChatToCommunityRequest = ShareChatToCommunityRequest()) {
    var chatId: CharSequence = request.chatId

    var messageIds: MutableList<String> = request.messageIds.toMutableList()

    fun build(): ShareChatToCommunityRequest =
        ShareChatToCommunityRequest(
            chatId = chatId.toString(),
            messageIds = messageIds.toList(),
        )
}
