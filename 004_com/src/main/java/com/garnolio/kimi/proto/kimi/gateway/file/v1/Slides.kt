/*
 * Holds a serializable slides record with a single name field, empty by default, plus one shared
 * default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Slides(
    @SerialName("name")
    public val name: String = "",
) {
    public companion object {
        public val Default: Slides = Slides()
        /**
         * Exposes Default to Java callers as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: Slides get() = Default
    }
}
