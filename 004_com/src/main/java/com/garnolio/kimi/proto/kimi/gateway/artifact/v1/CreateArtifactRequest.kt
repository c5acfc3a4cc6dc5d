package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateArtifactRequest(
    @SerialName("artifact")
    val _artifact: Artifact? = null,
) {
    /**
     * Never null: an unset artifact reads as Artifact(), so use hasArtifact to tell them
     * apart.
     */
    val artifact: Artifact
        get() = _artifact ?: Artifact()

    val hasArtifact: Boolean
        get() = _artifact != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: CreateArtifactRequest = CreateArtifactRequest()
        val Default: CreateArtifactRequest get() = default
    }
}
