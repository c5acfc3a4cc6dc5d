/*
 * Holds one shared artifact as a serializable record in which every field has a default, so JSON
 * that is missing any key still decodes. The share time stays a nullable raw string and is read
 * through getters for text with an epoch fallback, for presence, and for epoch milliseconds.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ArtifactShare(
    @SerialName("id")
    public val id: String = "",
    @SerialName("path")
    public val path: String = "",
    @SerialName("type")
    public val type: ArtifactType = ArtifactType.forNumber(0),
    @SerialName("title")
    public val title: String = "",
    @SerialName("content")
    public val content: String = "",
    @SerialName("isActive")
    public val isActive: Boolean = false,
    @SerialName("shareTime")
    public val _shareTime: String? = null,
    @SerialName("version")
    public val version: String = "",
    @SerialName("artifactId")
    public val artifactId: String = "",
) {

    /**
     * Gives the enum's own number, so a type of UNRECOGNIZED reports -1.
     */
    public val typeValue: Int
        get() = type.number

    public val shareTime: String
        get() = _shareTime ?: "1970-01-01T00:00:00Z"

    public val hasShareTime: Boolean
        get() = _shareTime != null

    // Unset, blank or unparsable share times map to 0.
    public val shareTimeMillis: Long
        get() = _shareTime?.takeIf { it.isNotBlank() }?.let { runCatching { Instant.parse(it).toEpochMilliseconds() }.getOrNull() } ?: 0L
}
