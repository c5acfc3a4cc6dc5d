/*
 * Carries one parallelNum count, serialized under the key "parallelNum"; when the key is absent it
 * decodes as 0.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class NormalSlidesExtra(
    @SerialName("parallelNum")
    val parallelNum: Int = 0,
) {
    companion object {
        val Default = NormalSlidesExtra()
        /**
         * Java callers see this as getDefaultInstance(), which returns the same Default object on
         * each call.
         */
        @get:JvmName("getDefaultInstance")
        val default: NormalSlidesExtra get() = Default
    }
}
