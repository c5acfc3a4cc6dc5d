/*
 * Mutable builder seeded from an existing response or a fresh default; build() turns the
 * CharSequence fields into strings and copies the current values into a new immutable response.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetLastChatV2ResponseBuilder(
    response: GetLastChatV2Response = GetLastChatV2Response(),
) {
    public var chatId: CharSequence = response.chatId

    public var chatType: ChatType = response.chatType

    public var chatTypeSubKey: CharSequence = response.chatTypeSubKey

    public fun build(): GetLastChatV2Response = GetLastChatV2Response(chatId.toString(), chatType, chatTypeSubKey.toString())
}
