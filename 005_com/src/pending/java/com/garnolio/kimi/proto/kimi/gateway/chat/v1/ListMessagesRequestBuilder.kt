/*
 * Copies an existing request into mutable fields, lets a caller change them, then builds a new
 * request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class ListMessagesRequestBuilder(request: ListMessagesRequest = ListMessagesRequest()) {
    public var chatId: CharSequence = request.chatId

    public var pageSize: Int = request.pageSize

    public var pageToken: CharSequence = request.pageToken

    /**
     * Each CharSequence field is turned into a String here, at build time.
     */
    public fun build(): ListMessagesRequest = ListMessagesRequest(chatId.toString(), pageSize,
            pageToken.toString())
}
