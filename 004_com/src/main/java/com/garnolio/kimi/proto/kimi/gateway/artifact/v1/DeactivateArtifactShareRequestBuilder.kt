/*
 * Accepts the share id as any CharSequence, such as a StringBuilder, and build copies its current
 * text via toString into a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

class DeactivateArtifactShareRequestBuilder(
    request: DeactivateArtifactShareRequest = DeactivateArtifactShareRequest(),
) {
    var artifactShareId: CharSequence = request.artifactShareId

    fun build(): DeactivateArtifactShareRequest {
        return DeactivateArtifactShareRequest(
            artifactShareId = artifactShareId.toString(),
        )
    }
}
