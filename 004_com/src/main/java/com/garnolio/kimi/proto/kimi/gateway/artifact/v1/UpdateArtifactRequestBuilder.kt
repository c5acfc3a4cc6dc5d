/*
 * Editable form of UpdateArtifactRequest: the constructor unpacks a request into fields, and
 * build() packs their current values into a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.newBuilder

public class UpdateArtifactRequestBuilder(
    request: UpdateArtifactRequest = UpdateArtifactRequest(),
) {
    /**
     * A missing artifact stays null here, so build() leaves the artifact unset rather than
     * default.
     */
    public var _artifact: ArtifactBuilder? = request._artifact?.let { it.newBuilder() }

    public var _updateMask: String? = request._updateMask

    public fun build(): UpdateArtifactRequest {
        val artifact = _artifact

        return UpdateArtifactRequest(
            _artifact = artifact?.build(),
            _updateMask = _updateMask,
        )
    }
}
