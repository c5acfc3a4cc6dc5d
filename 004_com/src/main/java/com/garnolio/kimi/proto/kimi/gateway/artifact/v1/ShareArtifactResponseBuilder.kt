/*
 * Mutable builder that holds the response's share as a nested builder, so the share's fields can
 * be edited in place.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShareBuilder
import com.garnolio.kimi.proto.newBuilder

class ShareArtifactResponseBuilder(
    message: ShareArtifactResponse = ShareArtifactResponse(),
) {
    var _artifactShare: ArtifactShareBuilder? = message._artifactShare?.newBuilder()
    /**
     * A null nested builder leaves the share absent.
     */
    fun build(): ShareArtifactResponse = ShareArtifactResponse(
        _artifactShare = _artifactShare?.build(),
    )
}
