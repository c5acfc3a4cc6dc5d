/*
 * Holds a serializable parse result with up to four optional detail fields, each stored under its
 * serial name. The typed getters fall back to that type's default instance when a field is absent,
 * the has-flags report whether a field is present, and detailCase tells which field is set.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.file.v1.Thumbnail
import com.garnolio.kimi.proto.kimi.file.v1.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ParseResult(
    @SerialName("thumbnail")
    val _thumbnail: Thumbnail? = null,
    @SerialName("url")
    val _url: URL? = null,
    @SerialName("aippt")
    val _aippt: AIPPT? = null,
    @SerialName("slides")
    val _slides: Slides? = null,
) {
    enum class DetailCase(val number: Int) {
        DETAIL_NOT_SET(0),
        THUMBNAIL(1),
        URL(2),
        AIPPT(3),
        SLIDES(4),
        ;

        companion object {
            /**
             * Maps a numeric case to its enum entry; 0, negative numbers and any number above 4
             * all yield DETAIL_NOT_SET.
             */
            fun forNumber(value: Int): DetailCase {
                return when (value) {
                    1 -> THUMBNAIL
                    2 -> URL
                    3 -> AIPPT
                    4 -> SLIDES
                    else -> DETAIL_NOT_SET
                }
            }
        }
    }

    val thumbnail: Thumbnail
        get() = _thumbnail ?: Thumbnail.default

    val hasThumbnail: Boolean
        get() = _thumbnail != null

    val url: URL
        get() = _url ?: URL.default

    val hasUrl: Boolean
        get() = _url != null

    val aippt: AIPPT
        get() = _aippt ?: AIPPT.default

    val hasAippt: Boolean
        get() = _aippt != null

    val slides: Slides
        get() = _slides ?: Slides.default

    val hasSlides: Boolean
        get() = _slides != null

    /**
     * Checks the fields in a fixed order, so when both _url and _slides are set the result is URL;
     * the constructor lets several fields be set at once.
     */
    val detailCase: DetailCase
        get() = when {
            _thumbnail != null -> DetailCase.THUMBNAIL
            _url != null -> DetailCase.URL
            _aippt != null -> DetailCase.AIPPT
            _slides != null -> DetailCase.SLIDES
            else -> DetailCase.DETAIL_NOT_SET
        }

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = ParseResult()
        val Default: ParseResult get() = default
    }
}
