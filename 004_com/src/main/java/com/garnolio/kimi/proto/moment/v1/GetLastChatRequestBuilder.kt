/*
 * Copies a GetLastChatRequest into mutable properties and makes a new request with build().
 */
package com.garnolio.kimi.proto.moment.v1

class GetLastChatRequestBuilder(
    source: GetLastChatRequest = GetLastChatRequest(),
) {
    /**
     * Takes any CharSequence, and build() turns it into a String with toString().
     */
    var momentId: CharSequence = source.momentId

    var chatType: ChatType = source.chatType

    fun build(): GetLastChatRequest =
        GetLastChatRequest(
            momentId = momentId.toString(),
            chatType = chatType,
        )
}
