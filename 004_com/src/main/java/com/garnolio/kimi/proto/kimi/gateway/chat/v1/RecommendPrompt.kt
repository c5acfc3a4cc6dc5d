/*
 * Serializable, immutable prompt holding one content text, sent under the key "content"; it
 * defaults to an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class RecommendPrompt(
    @SerialName("content")
    val content: String = ""
) {
    companion object {
        /**
         * Shared all-defaults instance; the getter below exposes it to Java as getDefaultInstance.
         */
        val Default = RecommendPrompt()
        @get:JvmName("getDefaultInstance")
        val default: RecommendPrompt get() = Default
    }
}
