/*
 * Mutable builder copying a response's download URL; build() converts it with toString() into a
 * fresh immutable response, leaving the builder reusable.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class ResolveFileURIByShareResponseBuilder(
    response: ResolveFileURIByShareResponse = ResolveFileURIByShareResponse(),
) {
    public var downloadUrl: CharSequence = response.downloadUrl

    public fun build(): ResolveFileURIByShareResponse {
        return ResolveFileURIByShareResponse(
            downloadUrl = downloadUrl.toString(),
        )
    }
}
