/*
 * Keeps editable copies of a GetSearchCitationRequest's five fields, taken from a given request or
 * a fresh default one, and build() makes a new request from the current values.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class GetSearchCitationRequestBuilder(
    request: GetSearchCitationRequest = GetSearchCitationRequest(),
) {
    /**
     * Text fields are CharSequence so any text can be assigned; build() turns each one into a
     * String with toString().
     */
    var chatId: CharSequence = request.chatId
    var messageId: CharSequence = request.messageId
    var refId: Int = request.refId
    var refIndex: Int = request.refIndex
    var blockId: CharSequence = request.blockId

    fun build(): GetSearchCitationRequest = GetSearchCitationRequest(
        chatId = this.chatId.toString(),
        messageId = this.messageId.toString(),
        refId = this.refId,
        refIndex = this.refIndex,
        blockId = this.blockId.toString(),
    )
}
