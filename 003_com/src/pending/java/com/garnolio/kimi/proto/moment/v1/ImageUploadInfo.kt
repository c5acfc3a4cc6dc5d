/*
 * Serializable record of an uploaded image's file id and optional extra data.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ImageUploadInfo(
    @SerialName("fileId") val fileId: String = "",
    @SerialName("extra") val _extra: ImageExtra? = null,
) {
    /**
     * An absent extra yields a new default ImageExtra, and hasExtra tells the two cases apart.
     */
    val extra get() = _extra ?: ImageExtra()
    val hasExtra: Boolean get() = _extra != null
}
