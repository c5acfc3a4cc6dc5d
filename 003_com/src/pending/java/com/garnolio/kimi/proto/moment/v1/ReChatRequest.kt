package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 重新聊天请求
 */
@Serializable
@Stable
data class ReChatRequest(
    /**
     * 动态ID
     */
    @SerialName("momentId")
    val momentId: String = "",
    /**
     * 聊天类型
     */
    @SerialName("chatType")
    val chatType: String = "",
)
