package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetArtifactResponse(
    @SerialName("artifact")
    val _artifact: Artifact? = null
) {
    /**
     * Never null: an absent artifact reads as Artifact(), so use hasArtifact to tell missing
     * from default.
     */
    val artifact: Artifact
        get() = this._artifact ?: Artifact()

    val hasArtifact: Boolean
        get() = _artifact != null

    companion object {
        val Default = GetArtifactResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetArtifactResponse get() = Default
    }
}
