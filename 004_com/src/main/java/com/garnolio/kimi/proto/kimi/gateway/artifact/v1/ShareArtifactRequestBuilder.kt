/*
 * Mutable builder that copies a request's fields, which can be edited and then built into a new
 * request.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

class ShareArtifactRequestBuilder(
    message: ShareArtifactRequest = ShareArtifactRequest(),
) {
    var artifactId: CharSequence = message.artifactId
    var version: CharSequence = message.version
    /**
     * toString captures the text that each CharSequence, such as a StringBuilder, holds at build
     * time.
     */
    fun build(): ShareArtifactRequest = ShareArtifactRequest(
        artifactId = artifactId.toString(),
        version = version.toString(),
    )
}
