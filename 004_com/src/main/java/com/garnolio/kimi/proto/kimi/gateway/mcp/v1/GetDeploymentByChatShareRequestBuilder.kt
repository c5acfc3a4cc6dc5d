/*
 * Mutable builder seeded from an existing request, with fields that accept any CharSequence.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

class GetDeploymentByChatShareRequestBuilder(
    request: GetDeploymentByChatShareRequest = GetDeploymentByChatShareRequest(),
) {
    var chatShareId: CharSequence = request.chatShareId
    var version: CharSequence = request.version

    /**
     * Converts each field with toString() to produce a new immutable request.
     */
    fun build(): GetDeploymentByChatShareRequest {
        return GetDeploymentByChatShareRequest(
            chatShareId.toString(),
            version.toString(),
        )
    }
}
