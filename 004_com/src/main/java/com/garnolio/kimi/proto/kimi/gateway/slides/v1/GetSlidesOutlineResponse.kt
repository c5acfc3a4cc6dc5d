/*
 * Serializable reply carrying a slides outline as one string under the key outline, empty when the
 * field is absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetSlidesOutlineResponse(
    @SerialName("outline")
    public val outline: String = "",
) {
    /**
     * Default is the response with an empty outline, and getDefaultInstance is the Java getter for
     * it.
     */
    public companion object {
        public val Default: GetSlidesOutlineResponse = GetSlidesOutlineResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetSlidesOutlineResponse get() = Default
    }
}
