package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/** 交互状态 */
@Serializable
@Stable
data class InteractionStatus(
    /** 已点赞 */
    val isLiked: Boolean = false,
    /** 已点踩 */
    val isDisliked: Boolean = false,
    /** 已收藏 */
    val isCollected: Boolean = false,
    /** 已屏蔽 */
    val isMuted: Boolean = false,
)
