/*
 * Mutable builder seeded from an existing request; build copies its current fields into a new
 * request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class MessageSpeechRequestBuilder(origin: MessageSpeechRequest = MessageSpeechRequest()) {
    var chatId: CharSequence = origin.chatId

    var messageId: CharSequence = origin.messageId

    var voiceId: CharSequence = origin.voiceId

    /**
     * toString turns each CharSequence, such as a StringBuilder, into the String that the request
     * stores.
     */
    fun build(): MessageSpeechRequest = MessageSpeechRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString(),
        voiceId = voiceId.toString(),
    )
}
