package com.garnolio.kimi.proto.kimi.gateway.chat.v1

/**
 * Mutable builder for [ResumeChatRequest].
 */
class ResumeChatRequestBuilder(src: ResumeChatRequest = ResumeChatRequest()) {
    var chatId: CharSequence = src.chatId

    var messageId: CharSequence = src.messageId

    /** Event offset to resume from; null leaves it unset. */
    var _eventOffset: Int? = src._eventOffset

    /**
     * CharSequence fields are copied to String here, so later edits to a mutable buffer leave the
     * built request unchanged.
     */
    fun build(): ResumeChatRequest = ResumeChatRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString(),
        _eventOffset = _eventOffset
    )
}
