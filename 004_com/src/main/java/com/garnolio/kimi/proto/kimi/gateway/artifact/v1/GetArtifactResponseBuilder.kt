/*
 * Builder for a response that keeps the nested artifact as an ArtifactBuilder, so it can be edited
 * before build.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.newBuilder

class GetArtifactResponseBuilder(
    response: GetArtifactResponse = GetArtifactResponse()
) {
    /**
     * Null when the source response has no artifact, so build keeps hasArtifact false.
     */
    var _artifact: ArtifactBuilder? = response._artifact?.let { it.newBuilder() }

    fun build(): GetArtifactResponse =
        GetArtifactResponse(_artifact = _artifact?.build())
}
