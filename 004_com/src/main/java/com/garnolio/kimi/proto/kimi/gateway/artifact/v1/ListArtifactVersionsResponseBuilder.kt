/*
 * Editable form of the response: construction turns each artifact into an ArtifactBuilder, and
 * build() rebuilds each one into a fresh list.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactBuilder
import com.garnolio.kimi.proto.newBuilder

public class ListArtifactVersionsResponseBuilder(
  response: ListArtifactVersionsResponse = ListArtifactVersionsResponse()
) {
  /**
   * Edits to these builders reach a response only when build() is called.
   */
  public var artifacts: MutableList<ArtifactBuilder> = response.artifacts.map { it.newBuilder() }.toMutableList()

  public fun build(): ListArtifactVersionsResponse = ListArtifactVersionsResponse(
    artifacts = artifacts.map { it.build() },
  )
}
