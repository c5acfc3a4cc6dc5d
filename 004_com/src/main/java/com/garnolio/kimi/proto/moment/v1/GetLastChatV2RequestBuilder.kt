/*
 * Mutable builder seeded from an existing request, or from defaults; callers reassign fields, then
 * call build().
 */
package com.garnolio.kimi.proto.moment.v1

public class GetLastChatV2RequestBuilder(
    request: GetLastChatV2Request = GetLastChatV2Request(),
) {
    public var momentId: CharSequence = request.momentId

    public var chatType: ChatType = request.chatType

    public var chatTypeSubKey: CharSequence = request.chatTypeSubKey

    /**
     * Creates a new request on each call, turning the CharSequence fields into Strings via
     * toString().
     */
    public fun build(): GetLastChatV2Request {
        return GetLastChatV2Request(
            momentId = momentId.toString(),
            chatType = chatType,
            chatTypeSubKey = chatTypeSubKey.toString(),
        )
    }
}
