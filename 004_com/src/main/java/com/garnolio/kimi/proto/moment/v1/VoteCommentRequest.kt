/*
 * Serializable request carrying a comment id and a vote action, both defaulted, so an empty
 * instance is valid.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class VoteCommentRequest(
    @SerialName("commentId")
    val commentId: String = "",
    @SerialName("voteAction")
    val voteAction: CommentVoteAction = CommentVoteAction.forNumber(0)
) {
    /**
     * Getter-only, so kotlinx.serialization leaves it out of the encoded form.
     */
    val voteActionValue: Int
        get() = voteAction.number

    companion object {
        val Default = VoteCommentRequest()
        /**
         * Java callers reach the same Default object through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: VoteCommentRequest get() = Default
    }
}
