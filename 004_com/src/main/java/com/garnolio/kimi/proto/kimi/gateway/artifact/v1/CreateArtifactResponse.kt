/*
 * Holds a serializable response whose one optional Artifact travels under the JSON key "artifact",
 * and the nullable field is what gets serialized.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateArtifactResponse(
    @SerialName("artifact")
    val _artifact: Artifact? = null,
) {
    /**
     * Reads never return null: an absent artifact yields Artifact(), so check hasArtifact to
     * tell absence apart.
     */
    val artifact: Artifact
        get() = _artifact ?: Artifact()

    val hasArtifact: Boolean
        get() = _artifact != null

    /**
     * Prints the raw nullable field, so a missing artifact shows as null, not an empty Artifact.
     */
    override fun toString(): String = "CreateArtifactResponse(_artifact=$_artifact)"

    companion object {
        /**
         * One shared instance with no artifact; Java sees its getter as getDefaultInstance, and
         * Default returns the same object.
         */
        @get:JvmName("getDefaultInstance")
        val default: CreateArtifactResponse = CreateArtifactResponse()
        val Default: CreateArtifactResponse get() = default
    }
}
