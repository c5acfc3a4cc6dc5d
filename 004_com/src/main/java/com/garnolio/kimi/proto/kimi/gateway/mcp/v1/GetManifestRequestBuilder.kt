/*
 * Mutable builder seeded from an existing request; build converts the CharSequence chat id to a
 * String.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class GetManifestRequestBuilder(
    request: GetManifestRequest = GetManifestRequest(),
) {
    public var chatId: CharSequence = request.chatId

    public fun build(): GetManifestRequest = GetManifestRequest(
        chatId = chatId.toString(),
    )
}
