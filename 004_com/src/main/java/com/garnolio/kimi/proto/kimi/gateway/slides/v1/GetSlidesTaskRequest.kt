/*
 * Serializable request that carries one task id under the key "id", which defaults to an empty
 * string.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetSlidesTaskRequest(
    @SerialName("id")
    val id: String = ""
) {
    companion object {
        val Default: GetSlidesTaskRequest = GetSlidesTaskRequest()
        /**
         * Lets Java callers read Default as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: GetSlidesTaskRequest get() = Default
    }
}
