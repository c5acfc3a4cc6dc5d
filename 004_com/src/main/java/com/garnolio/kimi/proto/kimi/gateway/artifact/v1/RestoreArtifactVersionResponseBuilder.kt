/*
 * Builds responses, keeping the nested artifact as an ArtifactBuilder derived from the source
 * response's artifact.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.newBuilder

class RestoreArtifactVersionResponseBuilder(from: RestoreArtifactVersionResponse =
    RestoreArtifactVersionResponse()) {
  var _artifact: ArtifactBuilder? = from._artifact?.newBuilder()

  /**
   * A null builder leaves the artifact absent, so hasArtifact on the result is false.
   */
  fun build(): RestoreArtifactVersionResponse = RestoreArtifactVersionResponse(
    _artifact = _artifact?.build()
  )

}
