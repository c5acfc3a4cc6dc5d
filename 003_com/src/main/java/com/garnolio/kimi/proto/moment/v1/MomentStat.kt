/*
 * Per-moment like, dislike, comment, share, collect and read counts; fields missing from
 * serialized input decode as zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MomentStat(
    val likeNum: Int = 0,
    val dislikeNum: Int = 0,
    val commentNum: Int = 0,
    val shareNum: Int = 0,
    val collectNum: Int = 0,
    val readNum: Int = 0,
)
