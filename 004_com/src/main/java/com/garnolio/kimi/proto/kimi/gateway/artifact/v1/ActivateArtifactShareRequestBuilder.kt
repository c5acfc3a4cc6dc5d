/*
 * Mutable builder seeded from an ActivateArtifactShareRequest; build copies the id into a new
 * request as a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

class ActivateArtifactShareRequestBuilder(
    request: ActivateArtifactShareRequest = ActivateArtifactShareRequest(),
) {
    var artifactShareId: CharSequence = request.artifactShareId

    fun build(): ActivateArtifactShareRequest =
        ActivateArtifactShareRequest(
            artifactShareId = artifactShareId.toString(),
        )
}
