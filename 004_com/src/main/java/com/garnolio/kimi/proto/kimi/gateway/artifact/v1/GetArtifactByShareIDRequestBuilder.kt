/*
 * Mutable builder that starts from an existing request, or from a fresh default one.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

public class GetArtifactByShareIDRequestBuilder(
    request: GetArtifactByShareIDRequest = GetArtifactByShareIDRequest(),
) {
    public var artifactShareId: CharSequence = request.artifactShareId

    /**
     * Converts the CharSequence to a String, so any text type can be assigned before building.
     */
    public fun build(): GetArtifactByShareIDRequest = GetArtifactByShareIDRequest(
        artifactShareId.toString()
    )
}
