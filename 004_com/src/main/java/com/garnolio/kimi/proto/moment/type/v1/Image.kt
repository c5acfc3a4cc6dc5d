/*
 * Holds an image's file id, URL and optional string dimensions. The width and height getters parse
 * those strings into Longs once and cache the result, while hasWidth and hasHeight report only
 * whether a string was given.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class Image(
    val fileId: String = "",
    val url: String = "",
    @SerialName("width") val _width: String? = null,
    @SerialName("height") val _height: String? = null,
) {
    /**
     * Transient and declared in the body, so the cache is not serialized and equals, hashCode and
     * copy ignore it.
     */
    @Transient private var widthCached: Long? = null

    // Parsed from the string form on first access; unparsable or missing values yield 0.
    val width: Long
        get() =
            widthCached ?: run {
                val raw = _width?.toLongOrNull() ?: 0L
                widthCached = raw
                raw
            }

    /**
     * True for any present string, even an unparsable one: "abc" gives hasWidth true but width 0.
     */
    val hasWidth: Boolean
        get() = _width != null

    @Transient private var heightCached: Long? = null

    val height: Long
        get() =
            heightCached ?: run {
                val raw = _height?.toLongOrNull() ?: 0L
                heightCached = raw
                raw
            }

    val hasHeight: Boolean
        get() = _height != null

    companion object {
        /**
         * Shared all-empty instance.
         */
        private val Default: Image = Image()

        val default get() = Default
    }
}
