/*
 * Serializable reply from a generic tool that carries one text result, empty by default, with a
 * single shared default instance in the companion.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 通用工具的响应
 * 
 * @property result 【通用工具结果】通用工具返回的文本结果
 */
@Serializable
@Stable
public data class GenericToolReply(
    @SerialName("result")
    public val result: String = "",
) {
    public companion object {
        public val Default: GenericToolReply = GenericToolReply()
        /**
         * Java callers see this alias as getDefaultInstance(), and each call returns the same
         * Default object rather than a new one.
         */
        @get:JvmName("getDefaultInstance")
        val default: GenericToolReply get() = Default
    }
}
