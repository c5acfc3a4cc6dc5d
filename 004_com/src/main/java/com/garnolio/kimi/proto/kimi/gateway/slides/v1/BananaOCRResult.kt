/*
 * Serializable, Compose-stable holder of one string, result, which is written under the JSON key
 * "result" and is empty by default.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class BananaOCRResult(
    @SerialName("result")
    val result: String = "",
) {
    companion object {
        val Default: BananaOCRResult = BananaOCRResult()
        /**
         * Java callers see this getter as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: BananaOCRResult get() = Default
    }
}
