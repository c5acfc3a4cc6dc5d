/*
 * Mutable builder that turns a response's artifact into a nested ArtifactBuilder through
 * newBuilder() and rebuilds it in build().
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder

public class GetArtifactByShareIDResponseBuilder(
    response: GetArtifactByShareIDResponse = GetArtifactByShareIDResponse(),
) {
    /**
     * Stays null when the source has no artifact. build() then passes null, so hasArtifact stays
     * false instead of holding an empty artifact.
     */
    public var _artifact: ArtifactBuilder? =
        response._artifact?.newBuilder()

    public var ownerId: CharSequence = response.ownerId

    public fun build(): GetArtifactByShareIDResponse = GetArtifactByShareIDResponse(
        _artifact?.build(),
        ownerId.toString()
    )
}
