/*
 * Serializable response holding optional slides, stored in _slides under the serial name "slides".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetSlidesResponse(
    @SerialName("slides")
    public val _slides: Slides? = null,
) {
    /**
     * This never returns null, because missing slides read as Slides.default; use hasSlides to
     * tell missing slides from default ones.
     */
    public val slides: Slides
        get() = _slides ?: Slides.default

    public val hasSlides: Boolean
        get() = _slides != null

    public companion object {
        /**
         * Built once and shared, with no slides set.
         */
        @get:JvmName("getDefaultInstance")
        public val default: GetSlidesResponse = GetSlidesResponse()
        val Default: GetSlidesResponse get() = default
    }
}
