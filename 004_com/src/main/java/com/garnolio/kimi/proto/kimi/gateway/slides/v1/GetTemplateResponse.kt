/*
 * Serializable response with an optional slides template. It tells an unset template apart from a
 * default one.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable

import com.garnolio.kimi.proto.kimi.slides.v1.SlidesTemplate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetTemplateResponse(
    @SerialName(value = "template")
    val _template: SlidesTemplate? = null,
) {
    /**
     * Never null. When _template is unset it falls back to SlidesTemplate.default, so use
     * hasTemplate to tell the two apart.
     */
    val `template`: SlidesTemplate
        get() = _template ?: SlidesTemplate.default

    /**
     * True only when a template was set, even if it equals the default.
     */
    val hasTemplate: Boolean
        get() = _template != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = GetTemplateResponse()
        val Default: GetTemplateResponse get() = default
    }
}
