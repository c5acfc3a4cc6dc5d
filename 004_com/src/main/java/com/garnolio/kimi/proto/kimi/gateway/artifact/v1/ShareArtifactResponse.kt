/*
 * Serializable response whose optional artifact share is stored as a nullable field, so the
 * accessors below can report whether it is present and still give a non-null value.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShare
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 分享制品响应.
 */
@Serializable
@Stable
data class ShareArtifactResponse(
    /**
     * 制品分享详情.
     */
    @SerialName("artifactShare")
    val _artifactShare: ArtifactShare? = null,
) {
    /**
     * An absent share yields a new empty ArtifactShare; use hasArtifactShare to tell absence
     * apart.
     */
    val artifactShare: ArtifactShare get() = _artifactShare ?: ArtifactShare()

    val hasArtifactShare: Boolean get() = _artifactShare != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = ShareArtifactResponse()
        val Default: ShareArtifactResponse get() = default
    }
}
