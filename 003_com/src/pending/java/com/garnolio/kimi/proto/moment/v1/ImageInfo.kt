/*
 * Holds a serializable image record whose optional extras and download URL are stored nullable and
 * read through getters that substitute defaults, with has-flags reporting real presence.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ImageInfo(
    @SerialName("fileId")
    public val fileId: String = "",
    @SerialName("extra")
    public val _extra: ImageExtra? = null,
    @SerialName("originUrl")
    public val originUrl: String = "",
    @SerialName("thumbnailUrl")
    public val thumbnailUrl: String = "",
    @SerialName("thumbnailExtra")
    public val _thumbnailExtra: ImageExtra? = null,
    @SerialName("downloadUrl")
    public val _downloadUrl: String? = null,
) {
    /**
     * Absence yields a fresh default ImageExtra rather than null; only hasExtra distinguishes
     * missing from default.
     */
    public val extra: ImageExtra get() = _extra ?: ImageExtra()
    public val hasExtra: Boolean get() = _extra != null

    public val thumbnailExtra: ImageExtra get() = _thumbnailExtra ?: ImageExtra()
    public val hasThumbnailExtra: Boolean get() = _thumbnailExtra != null

    /**
     * A missing URL reads as empty, like one sent empty; hasDownloadUrl separates them.
     */
    public val downloadUrl: String get() = _downloadUrl ?: ""
    public val hasDownloadUrl: Boolean get() = _downloadUrl != null
}
