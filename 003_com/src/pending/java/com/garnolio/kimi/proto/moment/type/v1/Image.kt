/*
 * Holds a serializable image reference whose width and height arrive as optional strings and are
 * exposed as parsed numbers with presence flags.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Image(
    val fileId: String = "",
    val url: String = "",
    @SerialName("width")
    val _width: String? = null,
    @SerialName("height")
    val _height: String? = null,
) {
    // Dimensions arrive as strings; missing or unparsable values read as 0.
    val width: Long get() = _width?.toLongOrNull() ?: 0L
    /**
     * True for any non-null string, even one like "abc", where width still reads 0.
     */
    val hasWidth: Boolean get() = _width != null
    val height: Long get() = _height?.toLongOrNull() ?: 0L
    val hasHeight: Boolean get() = _height != null
}
