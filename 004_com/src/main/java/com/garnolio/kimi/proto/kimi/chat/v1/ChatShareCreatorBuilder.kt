/*
 * Editable builder for ChatShareCreator that starts from an instance's name and avatarUrl. build()
 * converts both to strings to create a new instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

@ProtoDsl
public class ChatShareCreatorBuilder(_builtInstance: ChatShareCreator =
        ChatShareCreator()) {
    public var name: CharSequence = _builtInstance.name

    public var avatarUrl: CharSequence = _builtInstance.avatarUrl

    public fun build(): ChatShareCreator {
        val instance = ChatShareCreator(name = name.toString(), avatarUrl = avatarUrl.toString())
        return instance
    }
}
