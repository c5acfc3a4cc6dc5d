/*
 * Carries one artifact's id, kind, version, content, path and title as a serializable,
 * Compose-stable value. Every property has a default, so fields missing from the input decode as
 * empty strings or ARTIFACT_TYPE_UNSPECIFIED.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ArtifactBlock(
    @SerialName("artifactId")
    val artifactId: String = "",
    @SerialName("type")
    val type: ArtifactType = ArtifactType.forNumber(0),
    @SerialName("version")
    val version: String = "",
    @SerialName("content")
    val content: String = "",
    @SerialName("path")
    val path: String = "",
    @SerialName("title")
    val title: String = "",
) {
    /**
     * Raw number of type, for example 3 for ARTIFACT_TYPE_SLIDES_JSON or -1 for UNRECOGNIZED.
     */
    val typeValue: Int get() = type.number

    companion object {
        val Default: ArtifactBlock = ArtifactBlock()
    }
}
