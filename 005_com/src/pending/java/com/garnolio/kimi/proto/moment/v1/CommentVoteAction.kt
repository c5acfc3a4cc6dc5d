/*
 * Lists comment vote actions, each tied to a fixed integer number. The companion's forNumber turns
 * a number back into a constant. The nested Serializer is built from the generated serializer, the
 * entries list and forNumber.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = CommentVoteAction.Serializer::class)
public enum class CommentVoteAction(
  public val number: Int,
) {
  COMMENT_VOTE_ACTION_UNSPECIFIED(0),
  COMMENT_VOTE_ACTION_LIKE(1),
  COMMENT_VOTE_ACTION_CANCEL_LIKE(2),
  COMMENT_VOTE_ACTION_DISLIKE(3),
  COMMENT_VOTE_ACTION_CANCEL_DISLIKE(4),
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<CommentVoteAction>(CommentVoteAction.generatedSerializer(),
      entries, { CommentVoteAction.forNumber(it) })

  public companion object {
    // Only 0 through 4 have branches, so forNumber(5) returns UNRECOGNIZED. So does forNumber(-1),
    // because UNRECOGNIZED's own number has no branch and falls to else.
    public fun forNumber(number: Int): CommentVoteAction = when (number) {
      0 -> CommentVoteAction.COMMENT_VOTE_ACTION_UNSPECIFIED
      1 -> CommentVoteAction.COMMENT_VOTE_ACTION_LIKE
      2 -> CommentVoteAction.COMMENT_VOTE_ACTION_CANCEL_LIKE
      3 -> CommentVoteAction.COMMENT_VOTE_ACTION_DISLIKE
      4 -> CommentVoteAction.COMMENT_VOTE_ACTION_CANCEL_DISLIKE
      else -> CommentVoteAction.UNRECOGNIZED
    }
  }
}
