/*
 * Serializable request holding a file name, a file id and optional image dimensions under the
 * "extra" key; each field takes its default when missing from input.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateFileRequest(
    @SerialName("fileName")
    val fileName: String = "",
    @SerialName("fileId")
    val fileId: String = "",
    @SerialName("extra")
    val _extra: ImageExtra? = null,
) {

    @Serializable
    @Stable
    data class ImageExtra(
        @SerialName("width")
        val width: Int = 0,
        @SerialName("height")
        val height: Int = 0,
    )

    /**
     * Tells an absent extra apart from one sent with zero width and height, which extra reports
     * identically.
     */
    val hasExtra: Boolean
        get() = _extra != null

    // Falls back to an empty ImageExtra when none is set
    val extra: ImageExtra
        get() = _extra ?: ImageExtra()
}
