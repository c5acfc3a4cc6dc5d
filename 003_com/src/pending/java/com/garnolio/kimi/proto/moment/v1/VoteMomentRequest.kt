package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * VoteMoment 请求参数
 *
 * ---
 *
 * @property momentId    内容 ID {optional}
 * @property voteAction  投票操作 {optional}
 */
@Serializable
@Stable
data class VoteMomentRequest(
    @SerialName("momentId")
    val momentId: String = "",
    @SerialName("voteAction")
    val voteAction: MomentVoteAction = MomentVoteAction.forNumber(0),
) {
    /** Raw wire value for voteAction */
    val voteActionValue: Int get() = voteAction.number
}
