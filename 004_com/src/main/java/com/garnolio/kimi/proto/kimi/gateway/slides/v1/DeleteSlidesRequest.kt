/*
 * Serializable request naming the slides item to delete by its "id" key; Default, also exposed to
 * Java as getDefaultInstance, is the request with the default id.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class DeleteSlidesRequest(
    @SerialName("id") public val id: String = "",
) {
    public companion object {
        public val Default: DeleteSlidesRequest = DeleteSlidesRequest()
        @get:JvmName("getDefaultInstance")
        val default: DeleteSlidesRequest get() = Default
    }
}
