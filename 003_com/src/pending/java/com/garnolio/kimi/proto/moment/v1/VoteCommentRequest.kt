package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * Absent fields decode as an empty commentId and CommentVoteAction.forNumber(0).
 */
@Serializable
@Stable
data class VoteCommentRequest(
    val commentId: String = "",
    val voteAction: CommentVoteAction = CommentVoteAction.forNumber(0),
) {
    // Wire number of the vote action; not serialized.
    val voteActionValue: Int
        get() = voteAction.number
}
