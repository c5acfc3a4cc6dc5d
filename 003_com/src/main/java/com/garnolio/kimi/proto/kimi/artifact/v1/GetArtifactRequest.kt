/*
 * Names an artifact by id and version and flags whether to include its content; omitted fields
 * decode as empty strings or false.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetArtifactRequest(
    @SerialName("artifactId")
    public val artifactId: String = "",
    @SerialName("version")
    public val version: String = "",
    @SerialName("includeContent")
    public val includeContent: Boolean = false,
)
