/*
 * Editable copy of GetMessageRecommendPromptsRequest. It accepts CharSequence fields and converts
 * them to Strings in build.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class GetMessageRecommendPromptsRequestBuilder(request: GetMessageRecommendPromptsRequest = GetMessageRecommendPromptsRequest()) {

    /**
     * A null chat id stays null through build, so hasChatId stays false on the result.
     */
    var _chatId: CharSequence? = request._chatId

    var messageId: CharSequence = request.messageId

    fun build(): GetMessageRecommendPromptsRequest {
        return GetMessageRecommendPromptsRequest(
            _chatId = _chatId?.toString(),
            messageId = messageId.toString()
        )
    }
}
