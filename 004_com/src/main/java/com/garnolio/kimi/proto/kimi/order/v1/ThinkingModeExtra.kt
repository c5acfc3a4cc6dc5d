/*
 * Serializable settings for parallel thinking mode, holding a single parallel count that defaults
 * to 0.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 思考模式并行
 *
 * @property parallelNum 并行数量
 */
@Serializable
@Stable
data class ThinkingModeExtra(
    @SerialName("parallelNum")
    val parallelNum: Int = 0
) {
    companion object {
        /**
         * Built once with parallelNum 0, so default returns this same object on every call.
         */
        private val Default = ThinkingModeExtra()
        val default: ThinkingModeExtra get() = Default
    }
}
