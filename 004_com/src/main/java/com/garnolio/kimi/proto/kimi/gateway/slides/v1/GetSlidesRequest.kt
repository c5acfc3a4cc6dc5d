/*
 * Serializable request carrying a single id, written under the serial name "id".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetSlidesRequest(
    @SerialName("id")
    public val id: String = "",
) {
    /**
     * The default instance is built once; Default returns that same object, and Java sees it as
     * getDefaultInstance.
     */
    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: GetSlidesRequest = GetSlidesRequest()
        val Default: GetSlidesRequest get() = default
    }
}
