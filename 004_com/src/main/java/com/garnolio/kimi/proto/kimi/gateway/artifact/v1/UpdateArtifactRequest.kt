package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpdateArtifactRequest(
    @SerialName("artifact") public val _artifact: Artifact? = null,
    @SerialName("updateMask") public val _updateMask: String? = null,
) {
    /**
     * Reading never yields null: an absent artifact falls back to Artifact(), so check
     * hasArtifact to tell "unset" from "set to default".
     */
    public val artifact: Artifact
        get() = _artifact ?: Artifact()

    public val hasArtifact: Boolean
        get() = _artifact != null

    /**
     * An absent mask reads as an empty string; hasUpdateMask separates unset from explicitly
     * empty.
     */
    public val updateMask: String
        get() = _updateMask ?: ""

    public val hasUpdateMask: Boolean
        get() = _updateMask != null

    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: UpdateArtifactRequest = UpdateArtifactRequest()
        val Default: UpdateArtifactRequest get() = default
    }
}
