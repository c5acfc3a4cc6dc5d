/*
 * Serializable response holding a list of artifacts, with a shared default instance and list and
 * count accessors over that one list.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import kotlinx.serialization.Serializable

@Serializable
data class ListArtifactsResponse(
  val artifacts: List<Artifact> = kimiListOf(),
) {
  companion object {
    val Default: ListArtifactsResponse = ListArtifactsResponse()
    @get:JvmName("getDefaultInstance")
    val default: ListArtifactsResponse get() = Default
  }

  /**
   * Returns the artifacts list itself, not a copy.
   */
  val artifactsList: List<Artifact>
    get() = artifacts

  /**
   * Follows the artifacts list's current size.
   */
  val artifactsCount: Int
    get() = artifacts.size
}
