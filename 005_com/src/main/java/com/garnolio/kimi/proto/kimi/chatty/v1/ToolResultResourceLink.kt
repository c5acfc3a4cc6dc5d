package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A file a tool produced, linked from its result: where it lives (url), the name shown for it
 * (title), where to download it and its size. The 64-bit size travels as a JSON string.
 */
@Serializable
@Stable
public data class ToolResultResourceLink(
    @SerialName("url")
    val url: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("downloadUrl")
    val downloadUrl: String = "",
    @SerialName("sizeBytes")
    val _sizeBytes: String = "0",
) {
    @Transient
    private var sizeBytesCached: Long? = null

    /**
     * File size in bytes; 0 when unknown.
     */
    val sizeBytes: Long
        get() = sizeBytesCached ?: (_sizeBytes.toLongOrNull() ?: 0L).also { sizeBytesCached = it }

    public companion object {
        public val Default: ToolResultResourceLink = ToolResultResourceLink()

        @get:JvmName("getDefaultInstance")
        public val default: ToolResultResourceLink get() = Default
    }
}
