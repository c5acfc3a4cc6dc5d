/*
 * Serializable request naming the slides whose outline is wanted, encoded under the key slidesId.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetSlidesOutlineRequest(
    @SerialName("slidesId")
    public val slidesId: String = "",
) {
    /**
     * Default holds an empty slidesId, and getDefaultInstance is the Java getter for it.
     */
    public companion object {
        public val Default: GetSlidesOutlineRequest = GetSlidesOutlineRequest()
        @get:JvmName("getDefaultInstance")
        val default: GetSlidesOutlineRequest get() = Default
    }
}
