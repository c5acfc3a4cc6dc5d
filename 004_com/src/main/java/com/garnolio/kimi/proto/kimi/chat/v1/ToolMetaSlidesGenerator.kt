/*
 * Immutable serializable record for a slides-generation tool call, holding only the slides ID
 * under the JSON key "slidesId", which is an empty string when absent.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建幻灯片
 */
@Stable
@Serializable
data class ToolMetaSlidesGenerator(
    /**
     * 幻灯片ID
     */
    @SerialName("slidesId")
    val slidesId: String = "",
) {
    companion object {
        val Default: com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator =
            com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator()
        /**
         * Java sees this as getDefaultInstance(), which avoids a getDefault clash with Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: com.garnolio.kimi.proto.kimi.chat.v1.ToolMetaSlidesGenerator get() = Default
    }
}
