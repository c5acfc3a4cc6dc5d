/*
 * Serializable message holding a file id and optional image extra, with a non-null view of the
 * extra, a presence flag and a shared default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ImageUploadInfo(
    @SerialName("fileId")
    val fileId: String = "",
    @SerialName("extra")
    val _extra: ImageExtra? = null,
) {
    /**
     * Falls back to ImageExtra.default when absent; hasExtra tells absent apart from an explicit
     * default.
     */
    val extra: ImageExtra
        get() = _extra ?: ImageExtra.default
    val hasExtra: Boolean get() = _extra != null

    companion object {
        @Stable
        @get:JvmName("getDefaultInstance")
        val default: ImageUploadInfo = ImageUploadInfo()
        val Default: ImageUploadInfo get() = default
    }
}
