/*
 * Wraps the optional serialized slides field of an update response, giving readers a non-null
 * fallback value plus a presence flag.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UpdateSlidesResponse(
    @SerialName("slides")
    val _slides: Slides? = null,
) {
    val slides: Slides get() = _slides ?: Slides.default
    /**
     * Tells an absent field apart from one equal to Slides.default, which the slides getter alone
     * cannot show.
     */
    val hasSlides: Boolean get() = _slides != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: UpdateSlidesResponse = UpdateSlidesResponse()
        val Default: UpdateSlidesResponse get() = default
    }
}
