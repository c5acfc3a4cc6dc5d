/*
 * Response wrapper holding only optional slides, serialized under the name "slides", with a shared
 * empty default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateSlidesResponse(
    @SerialName("slides")
    val _slides: Slides? = null,
) {
    /**
     * Falls back to Slides.default when unset; hasSlides reports whether a value was actually
     * present.
     */
    val slides: Slides get() = _slides ?: Slides.default
    val hasSlides: Boolean get() = _slides != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: CreateSlidesResponse = CreateSlidesResponse()
        val Default: CreateSlidesResponse get() = default
    }
}
