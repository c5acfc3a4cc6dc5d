package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** ShareArtifactRequest requests to share the artifact. */
@Serializable
@Stable
public data class ShareArtifactRequest(
  @SerialName("artifactId")
  val artifactId: String = "",
  @SerialName("version")
  val version: String = "",
)
