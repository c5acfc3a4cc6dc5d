/*
 * Serializable call to a generic tool made of a name and its arguments, both empty strings by
 * default, with a shared default instance.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 通用工具的调用方式
 * 
 * @property name 【通用工具名】通用工具的名字
 * @property args 【通用工具参数】一个 json 字符串，表示预定义/约定的通用工具的参数
 */
@Serializable
@Stable
public data class GenericToolRequest(
    @SerialName("name")
    public val name: String = "",
    @SerialName("args")
    public val args: String = "",
) {
    public companion object {
        public val Default: GenericToolRequest = GenericToolRequest()
        /**
         * Java callers reach this through getDefaultInstance(), and each call returns the same
         * Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: GenericToolRequest get() = Default
    }
}
