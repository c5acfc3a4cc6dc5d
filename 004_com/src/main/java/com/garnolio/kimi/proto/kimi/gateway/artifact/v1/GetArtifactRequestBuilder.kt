/*
 * Mutable builder seeded from an existing request; set fields, then call build to get a new
 * immutable request.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

class GetArtifactRequestBuilder(
    request: GetArtifactRequest = GetArtifactRequest()
) {
    /**
     * Accepts any CharSequence; build converts it with toString.
     */
    var artifactId: CharSequence = request.artifactId

    var version: CharSequence = request.version

    var includeContent: Boolean = request.includeContent

    fun build(): GetArtifactRequest =
        GetArtifactRequest(
            artifactId = artifactId.toString(),
            version = version.toString(),
            includeContent = includeContent
        )
}
