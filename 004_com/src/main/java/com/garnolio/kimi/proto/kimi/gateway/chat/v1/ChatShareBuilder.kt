/*
 * Holds a ChatShare as editable fields, with each nested chat, creator, card and message turned
 * into its own builder, so that build() can assemble a new immutable ChatShare.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.newBuilder

public class ChatShareBuilder(share: ChatShare = ChatShare()) {
    public var id: CharSequence = share.id
    public var _chat: ChatBuilder? = share._chat?.let { it.newBuilder() }
    public var _creator: ChatShareCreatorBuilder? = share._creator?.let { it.newBuilder() }
    public var _createTime: String? = share._createTime
    public var url: CharSequence = share.url
    public var _card: CardBuilder? = share._card?.let { it.newBuilder() }
    public var messages: MutableList<ChatMessageBuilder> = share.messages.map {
        it.newBuilder()
    }.toMutableList()

    /**
     * Absent nested parts stay null, text fields are converted with toString(), and messages are
     * rebuilt in list order.
     */
    public fun build(): ChatShare = ChatShare(id.toString(), _chat?.build(), _creator?.build(),
            _createTime, url.toString(), _card?.build(), messages.map { it.build() })
}
