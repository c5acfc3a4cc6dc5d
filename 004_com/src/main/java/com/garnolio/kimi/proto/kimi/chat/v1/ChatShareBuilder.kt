/*
 * Mutable builder that copies a ChatShare into editable fields and turns each nested message that
 * is present into its own builder. build() then assembles a new ChatShare from the current field
 * values.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

@ProtoDsl
public class ChatShareBuilder(_builtInstance: ChatShare = ChatShare()) {
    public var id: CharSequence = _builtInstance.id

    public var _chat: ChatBuilder? = _builtInstance._chat?.let { it.newBuilder() }

    public var _creator: ChatShareCreatorBuilder? = _builtInstance._creator?.let { it.newBuilder()
        }

    public var _createTime: String? = _builtInstance._createTime

    public var url: CharSequence = _builtInstance.url

    public var _card: CardBuilder? = _builtInstance._card?.let { it.newBuilder() }

    /**
     * Each message becomes its own builder, and build() rebuilds the list in the same order.
     */
    public var messages: List<ChatMessageBuilder> = _builtInstance.messages.map { it.newBuilder() }.toMutableList()

    public fun build(): ChatShare {
        // CharSequence fields are converted with toString(), and nested builders that are null
        // stay null.
        val instance = ChatShare(id = id.toString(), _chat = _chat?.build(), _creator =
                _creator?.build(), _createTime = _createTime, url = url.toString(), _card = _card?.build(),
               messages = messages.map{ it.build() })
        return instance
    }
}
