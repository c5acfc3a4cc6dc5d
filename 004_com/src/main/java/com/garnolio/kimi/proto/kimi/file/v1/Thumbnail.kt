/*
 * An immutable, serializable set of three image URL strings, each defaulting to empty and written
 * under the same key as its property name.
 */
package com.garnolio.kimi.proto.kimi.file.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Thumbnail(
    @SerialName("thumbnailUrl")
    val thumbnailUrl: String = "",
    @SerialName("previewUrl")
    val previewUrl: String = "",
    @SerialName("mobileThumbnailUrl")
    val mobileThumbnailUrl: String = "",
) {
    companion object {
        /**
         * A single shared all-empty instance; Java callers reach it through getDefaultInstance.
         */
        val Default = Thumbnail()
        @get:JvmName("getDefaultInstance")
        val default: Thumbnail get() = Default
    }
}
