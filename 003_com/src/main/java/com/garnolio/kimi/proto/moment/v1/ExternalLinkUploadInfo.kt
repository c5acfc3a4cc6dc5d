/*
 * Serializable link upload data whose optional cover image is read through a non-null accessor.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ExternalLinkUploadInfo(
    @SerialName("url")
    val url: String = "",
    @SerialName("coverImage")
    val _coverImage: ImageUploadInfo? = null,
    @SerialName("title")
    val title: String = "",
    @SerialName("description")
    val description: String = "",
) {
    /**
     * A missing cover yields a new default ImageUploadInfo, so only hasCoverImage tells absence
     * apart.
     */
    val coverImage: ImageUploadInfo get() = _coverImage ?: ImageUploadInfo()
    val hasCoverImage: Boolean get() = _coverImage != null
}
