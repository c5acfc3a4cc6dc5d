/*
 * Mutable builder that copies a request's chat identifier and rebuilds a request from it.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

class GetCitationsByChatRequestBuilder(
    request: GetCitationsByChatRequest = GetCitationsByChatRequest()
) {
    var chatId: CharSequence = request.chatId

    /**
     * toString turns whatever CharSequence chatId now holds into the request's String.
     */
    fun build(): GetCitationsByChatRequest = GetCitationsByChatRequest(
        chatId = chatId.toString()
    )
}
