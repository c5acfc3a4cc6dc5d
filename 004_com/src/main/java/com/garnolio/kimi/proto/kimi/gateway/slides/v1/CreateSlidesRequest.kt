/*
 * Holds a chat id, a message id and optional slides, serialized with the slides under the name
 * "slides".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateSlidesRequest(
    val chatId: String = "",
    val messageId: String = "",
    @SerialName("slides")
    val _slides: Slides? = null,
) {
    /**
     * Never null: an unset field reads as Slides.default, so use hasSlides to tell absence apart.
     */
    val slides: Slides get() = _slides ?: Slides.default
    val hasSlides: Boolean get() = _slides != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: CreateSlidesRequest = CreateSlidesRequest()
        val Default: CreateSlidesRequest get() = default
    }
}
