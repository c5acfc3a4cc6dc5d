/*
 * Serializable response holding one download URL, which defaults to an empty string when the JSON
 * key is absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 文件 URI 解析响应
 */
@Serializable
@Stable
public data class ResolveFileURIResponse(
    /**
     * 下载链接
     */
    @SerialName("downloadUrl")
    val downloadUrl: String = "",
) {
    public companion object {
        public val Default: ResolveFileURIResponse = ResolveFileURIResponse()
        /**
         * Java sees this as getDefaultInstance(); it returns the shared Default rather than
         * building a new instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: ResolveFileURIResponse get() = Default
    }
}
