/*
 * Serializable request that carries an optional Slides value and an optional update mask string;
 * the plain getters return defaults when a field is unset, while the has properties report whether
 * it is present.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UpdateSlidesRequest(
    @SerialName("slides")
    val _slides: Slides? = null,
    @SerialName("updateMask")
    val _updateMask: String? = null,
) {
    val slides: Slides
        get() = _slides ?: Slides.default

    val hasSlides: Boolean
        get() = _slides != null

    /**
     * An unset mask and an explicitly empty mask both read as "" here, so only hasUpdateMask tells
     * them apart.
     */
    val updateMask: String
        get() = _updateMask ?: ""

    val hasUpdateMask: Boolean
        get() = _updateMask != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = UpdateSlidesRequest()
        val Default: UpdateSlidesRequest get() = default
    }
}
