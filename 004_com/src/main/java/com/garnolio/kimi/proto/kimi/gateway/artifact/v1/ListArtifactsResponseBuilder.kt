/*
 * Mutable builder that turns each artifact of a response into a builder, lets callers edit that
 * list, then builds every entry into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder

class ListArtifactsResponseBuilder(response: ListArtifactsResponse = ListArtifactsResponse()) {
    /**
     * map keeps the order, so build() returns artifacts in this list's order; adding or removing
     * builders changes the result.
     */
    var artifacts: MutableList<ArtifactBuilder> = response.artifacts.map { it.newBuilder() }.toMutableList()

    fun build(): ListArtifactsResponse =
        ListArtifactsResponse(
          artifacts = artifacts.map { it.build() },
        )
}
