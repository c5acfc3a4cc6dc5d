package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 屏蔽原因 */
@Serializable
@Stable
data class MuteReason(
    /** 原因 ID */
    @SerialName("id")
    val id: String = "",
    /** 原因内容 */
    @SerialName("content")
    val content: String = "",
)
