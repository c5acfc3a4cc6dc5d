/*
 * Editable form of UpdateArtifactResponse: the constructor turns its artifact into an
 * ArtifactBuilder, and build() converts it back into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.newBuilder

public class UpdateArtifactResponseBuilder(
    response: UpdateArtifactResponse = UpdateArtifactResponse(),
) {
    public var _artifact: ArtifactBuilder? = response._artifact?.let { it.newBuilder() }

    /**
     * A null builder yields a response without an artifact.
     */
    public fun build(): UpdateArtifactResponse {
        val artifact = _artifact

        return UpdateArtifactResponse(
            _artifact = artifact?.build(),
        )
    }
}
