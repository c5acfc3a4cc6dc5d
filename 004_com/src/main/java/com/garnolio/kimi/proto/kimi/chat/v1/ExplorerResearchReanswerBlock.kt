/*
 * Serializable block of three counts, each falling back to zero when absent from the input, with
 * one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ExplorerResearchReanswerBlock(
    @SerialName("usedTargetCount")
    val usedTargetCount: Int = 0,
    @SerialName("usedUrlCount")
    val usedUrlCount: Int = 0,
    @SerialName("readUrlCount")
    val readUrlCount: Int = 0
) {
    companion object {
        val Default = ExplorerResearchReanswerBlock()
        /**
         * Exposes the same Default object to Java callers as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ExplorerResearchReanswerBlock get() = Default
    }
}
