/*
 * Serializable request pairing a chat ID with a file URI; both default to empty strings, so JSON
 * missing either key still decodes.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 文件 URI 解析请求
 */
@Serializable
@Stable
public data class ResolveFileURIRequest(
    /**
     * 会话 ID
     */
    @SerialName("chatId")
    val chatId: String = "",
    /**
     * 文件 URI
     */
    @SerialName("fileUri")
    val fileUri: String = "",
) {
    public companion object {
        public val Default: ResolveFileURIRequest = ResolveFileURIRequest()
        /**
         * Java callers see this as getDefaultInstance(), which returns the same shared Default
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ResolveFileURIRequest get() = Default
    }
}
