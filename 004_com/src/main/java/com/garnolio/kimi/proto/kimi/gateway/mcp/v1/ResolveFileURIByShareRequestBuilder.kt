/*
 * Mutable builder seeded from an existing request, letting callers assign any CharSequence before
 * build().
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class ResolveFileURIByShareRequestBuilder(
    request: ResolveFileURIByShareRequest = ResolveFileURIByShareRequest(),
) {
    public var chatShareId: CharSequence = request.chatShareId

    public var fileUri: CharSequence = request.fileUri

    public fun build(): ResolveFileURIByShareRequest {
        // toString() snapshots the current text, so later edits to a mutable CharSequence never
        // alter a request already built.
        return ResolveFileURIByShareRequest(
            chatShareId = chatShareId.toString(),
            fileUri = fileUri.toString(),
        )
    }
}
