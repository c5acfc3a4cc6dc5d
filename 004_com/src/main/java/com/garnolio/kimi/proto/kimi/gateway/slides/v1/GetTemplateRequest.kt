/*
 * Serializable request that picks a slides template by id and type. A missing id is empty, and a
 * missing type comes from TemplateType.forNumber(0).
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable

import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetTemplateRequest(
    @SerialName(value = "id")
    val id: String = "",
    @SerialName(value = "type")
    val type: TemplateType = TemplateType.forNumber(0),
) {
    /**
     * This is read from type.number on every access, so it always matches the current type.
     */
    val typeValue: Int
        get() = type.number

    companion object {
        /**
         * One shared default instance. Java sees it as getDefaultInstance, and Default returns the
         * same object.
         */
        @get:JvmName("getDefaultInstance")
        val default = GetTemplateRequest()
        val Default: GetTemplateRequest get() = default
    }
}
