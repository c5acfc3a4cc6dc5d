/*
 * Serializable request holding one share id string, encoded under the JSON key artifactShareId.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing artifactShareId field decodes to the empty default instead of failing.
 */
@Serializable
@Stable
data class ActivateArtifactShareRequest(
    @SerialName("artifactShareId")
    val artifactShareId: String = ""
)
