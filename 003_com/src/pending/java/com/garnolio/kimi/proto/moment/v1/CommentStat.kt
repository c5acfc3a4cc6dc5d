package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Like and reply counts, decoded from same-named JSON keys, each defaulting to zero when absent.
 */
@Serializable
@Stable
public data class CommentStat(
    @SerialName("likeNum")
    public val likeNum: Int = 0,
    @SerialName("replyNum")
    public val replyNum: Int = 0,
)
