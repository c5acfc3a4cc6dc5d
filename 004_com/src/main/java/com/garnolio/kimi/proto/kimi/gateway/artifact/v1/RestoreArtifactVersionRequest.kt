/*
 * Serializable request carrying an artifact id and a version; the companion holds one default
 * instance built from the parameter defaults.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class RestoreArtifactVersionRequest(
  val artifactId: String = "",
  val version: String = "",
) {
  companion object {
    @get:JvmName("getDefaultInstance")
    val default: RestoreArtifactVersionRequest = RestoreArtifactVersionRequest()
    /**
     * Returns that same stored object rather than building a new one.
     */
    val Default: RestoreArtifactVersionRequest get() = default
  }
}
