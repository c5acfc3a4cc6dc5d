/*
 * Defines a serializable, Compose-stable artifact block whose string fields all default to empty
 * and whose type defaults to ArtifactType.forNumber(0).
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ArtifactBlock(
    val artifactId: String = "",
    val type: ArtifactType = ArtifactType.forNumber(0),
    val version: String = "",
    val content: String = "",
    val path: String = "",
    val title: String = "",
) {
    companion object {
        val Default = ArtifactBlock()
        /**
         * The JvmName makes this getter show as getDefaultInstance to Java callers, returning the
         * same shared Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ArtifactBlock get() = Default
    }

    /**
     * Gives the numeric form of type by reading its number property.
     */
    val typeValue: Int get() = type.number
}
