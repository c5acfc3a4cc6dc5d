/*
 * Enumerates the vote choices with fixed integer numbers and routes kotlinx serialization through
 * a nested Serializer, which receives the generated serializer, the entry list and forNumber so
 * that values can be looked up by number.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = VoteAction.Serializer::class)
public enum class VoteAction(
  public val number: Int,
) {
  VOTE_ACTION_UNSPECIFIED(0),
  VOTE_ACTION_LIKE(1),
  VOTE_ACTION_DISLIKE(2),
  /**
   * Holds -1, which forNumber returns for any number other than 0, 1 or 2.
   */
  UNRECOGNIZED(-1),
  ;

  public class Serializer :
      EnumKSerializer<VoteAction>(generatedSerializer(), VoteAction.entries, VoteAction::forNumber)

  public companion object {
    // Unknown wire values map to UNRECOGNIZED.
    public fun forNumber(number: Int): VoteAction =
        when (number) {
          0 -> VOTE_ACTION_UNSPECIFIED
          1 -> VOTE_ACTION_LIKE
          2 -> VOTE_ACTION_DISLIKE
          else -> UNRECOGNIZED
        }
  }
}
