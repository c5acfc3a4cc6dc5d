/*
 * Editable copy of a ChatShareCreator; build() converts its CharSequence fields back to strings to
 * make a new creator.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class ChatShareCreatorBuilder(creator: ChatShareCreator = ChatShareCreator()) {
    public var name: CharSequence = creator.name
    public var avatarUrl: CharSequence = creator.avatarUrl

    public fun build(): ChatShareCreator = ChatShareCreator(name.toString(), avatarUrl.toString())
}
