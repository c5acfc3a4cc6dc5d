/*
 * Mutable builder seeded from a response, or an empty one; build() turns the CharSequence URL into
 * a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class ResolveFileURIResponseBuilder(
    response: ResolveFileURIResponse = ResolveFileURIResponse(),
) {
    /**
     * 下载链接
     */
    public var downloadUrl: CharSequence = response.downloadUrl

    public fun build(): ResolveFileURIResponse = ResolveFileURIResponse(downloadUrl.toString())
}
