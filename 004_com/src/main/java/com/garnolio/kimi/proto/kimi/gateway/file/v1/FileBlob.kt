/*
 * Holds a file's signed and preview URLs as nullable serialized fields, with non-null getters that
 * fall back to empty text and has-flags that tell an absent field from an empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class FileBlob(
    @SerialName("signUrl")
    public val _signUrl: String? = null,
    @SerialName("previewUrl")
    public val _previewUrl: String? = null,
) {
    public val signUrl: String
        get() = _signUrl.orEmpty()

    /**
     * True even for an empty string; only null counts as unset.
     */
    public val hasSignUrl: Boolean
        get() = _signUrl != null

    public val previewUrl: String
        get() = _previewUrl.orEmpty()

    public val hasPreviewUrl: Boolean
        get() = _previewUrl != null

    public companion object {
        @JvmStatic
        public val Default: FileBlob = FileBlob()
        @get:JvmName("getDefaultInstance")
        val default: FileBlob get() = Default
    }
}
