/*
 * Builder that turns a response's share into an ArtifactShareBuilder with newBuilder and back into
 * a share with build().
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShareBuilder
import com.garnolio.kimi.proto.newBuilder

class GetArtifactShareResponseBuilder(response: GetArtifactShareResponse = GetArtifactShareResponse()) {
  /**
   * This stays null when the source has no share, so build() keeps hasArtifactShare false.
   */
  var _artifactShare: ArtifactShareBuilder? = response._artifactShare?.newBuilder()

  fun build(): GetArtifactShareResponse = GetArtifactShareResponse(
      _artifactShare = _artifactShare?.build(),
  )
}
