/*
 * Mutable builder for CreateArtifactRequest that holds the optional artifact as an
 * ArtifactBuilder.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateArtifactRequestBuilder(
    request: CreateArtifactRequest = CreateArtifactRequest(),
) {
    /**
     * Stays null when the request has no artifact, so build keeps hasArtifact false.
     */
    var _artifact: ArtifactBuilder? = request._artifact?.newBuilder()

    fun build(): CreateArtifactRequest =
        CreateArtifactRequest(
            _artifact = _artifact?.build(),
        )
}
