/*
 * Edits a CreateArtifactResponse through a mutable nested ArtifactBuilder, and build turns it back
 * into an immutable response.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateArtifactResponseBuilder(
    response: CreateArtifactResponse = CreateArtifactResponse(),
) {
    var _artifact: ArtifactBuilder? = response._artifact?.newBuilder()

    /**
     * A null builder stays null, so hasArtifact on the result is false.
     */
    fun build(): CreateArtifactResponse {
        return CreateArtifactResponse(
            _artifact = _artifact?.build(),
        )
    }
}
