/*
 * Mutable builder seeded from an existing response; the nested deployment is held as its own
 * builder so it can be edited before build().
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimi.proto.newBuilder

class GetDeploymentByChatShareResponseBuilder(
    response: GetDeploymentByChatShareResponse = GetDeploymentByChatShareResponse(),
) {
    /**
     * Stays null when the source had no deployment; build() then passes null, so hasDeployment
     * stays false.
     */
    var _deployment: DeploymentBuilder? = response._deployment?.newBuilder()
    var downloadUrl: CharSequence = response.downloadUrl

    fun build(): GetDeploymentByChatShareResponse {
        return GetDeploymentByChatShareResponse(
            _deployment?.build(),
            downloadUrl.toString(),
        )
    }
}
