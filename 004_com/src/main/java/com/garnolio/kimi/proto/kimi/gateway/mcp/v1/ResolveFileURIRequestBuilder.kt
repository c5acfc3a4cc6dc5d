/*
 * Mutable builder seeded from a request, or an empty one, that holds both fields as CharSequence
 * until build().
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class ResolveFileURIRequestBuilder(
    request: ResolveFileURIRequest = ResolveFileURIRequest(),
) {
    /**
     * 会话 ID
     */
    public var chatId: CharSequence = request.chatId

    /**
     * 文件 URI
     */
    public var fileUri: CharSequence = request.fileUri

    /**
     * toString() snapshots each value, so later edits to a mutable CharSequence do not change the
     * built request.
     */
    public fun build(): ResolveFileURIRequest = ResolveFileURIRequest(chatId.toString(), fileUri.toString())
}
