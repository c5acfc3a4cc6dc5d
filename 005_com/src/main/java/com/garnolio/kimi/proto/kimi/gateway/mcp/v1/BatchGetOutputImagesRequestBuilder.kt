/*
 * Makes an editable copy of a BatchGetOutputImagesRequest, and build() turns it back into an
 * immutable value.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class BatchGetOutputImagesRequestBuilder(
    request: BatchGetOutputImagesRequest = BatchGetOutputImagesRequest(),
) {
    public var chatId: CharSequence = request.chatId

    /**
     * The list is copied, so adding URIs never changes the source request.
     */
    public var fileUris: MutableList<String> = request.fileUris.toMutableList()

    public fun build(): BatchGetOutputImagesRequest = BatchGetOutputImagesRequest(
        chatId = chatId.toString(),
        fileUris = fileUris.toList(),
    )
}
