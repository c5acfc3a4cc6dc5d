/*
 * Holds the style type of a slides list-styles request as a serializable, Compose-stable value,
 * defaulting to the type with number 0.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListStylesRequest(@SerialName("type")
    val type: Type = Type.forNumber(0)) {
    /**
     * Numeric value of [type].
     */
    val typeValue: Int
        get() = type.number

    companion object {
        /**
         * Built once with every field at its default; the getter below exposes it to Java as
         * getDefaultInstance().
         */
        val Default: ListStylesRequest = ListStylesRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListStylesRequest get() = Default
    }
}
