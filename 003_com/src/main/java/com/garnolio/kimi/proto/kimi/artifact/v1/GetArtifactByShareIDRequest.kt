/*
 * Request body that looks up an artifact by its share ID, sent under the JSON key
 * "artifactShareId".
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetArtifactByShareIDRequest(
    @SerialName("artifactShareId") val artifactShareId: String = "",
)
