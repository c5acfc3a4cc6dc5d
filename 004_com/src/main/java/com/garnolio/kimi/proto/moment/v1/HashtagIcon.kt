/*
 * Immutable serializable record of a hashtag icon's file id, URL, width and height; each field
 * defaults to an empty string or zero, so JSON that omits a key still decodes.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class HashtagIcon(
    @SerialName("fileId")
    public val fileId: String = "",
    @SerialName("url")
    public val url: String = "",
    @SerialName("width")
    public val width: Int = 0,
    @SerialName("height")
    public val height: Int = 0,
) {
    public companion object {
        public val Default: HashtagIcon = HashtagIcon()
        /**
         * Java callers see this as getDefaultInstance(), which returns the shared Default
         * instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: HashtagIcon get() = Default
    }
}
