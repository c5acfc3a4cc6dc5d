/*
 * Holds the comment and like counts for a moment page, both defaulting to zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 统计数据
 *
 * @property commentNum 评论数
 * @property likeNum 点赞数
 */
@Serializable
@Stable
data class PageStat(
    @SerialName("commentNum")
    val commentNum: Int = 0,
    @SerialName("likeNum")
    val likeNum: Int = 0,
) {
    companion object {
        /**
         * One shared all-zero instance; default returns this same object and, through JvmName,
         * appears to Java callers as getDefaultInstance.
         */
        val Default: com.garnolio.kimi.proto.moment.v1.PageStat = com.garnolio.kimi.proto.moment.v1.PageStat()
        @get:JvmName("getDefaultInstance")
        val default: com.garnolio.kimi.proto.moment.v1.PageStat get() = Default
    }
}
