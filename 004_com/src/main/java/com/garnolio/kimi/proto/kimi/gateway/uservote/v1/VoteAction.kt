/*
 * Models the vote action as a closed set of singleton values, plus a fallback for any other value.
 * Three objects cover numbers 0 to 2. UNRECOGNIZED carries any other number or name and passes
 * known = false to EnumType. The companion maps numbers and names to instances and is given to the
 * Serializer that @Serializable names.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = VoteAction.Serializer::class)
@StabilityInferred(parameters = 1)
public sealed class VoteAction(
  number: Int,
  `value`: Int,
  name: String,
  known: Boolean = true,
) : EnumType<VoteAction>(number, value, name, known) {
  @StabilityInferred(parameters = 1)
  public object VOTE_ACTION_UNSPECIFIED : VoteAction(0, 0, "VOTE_ACTION_UNSPECIFIED")

  @StabilityInferred(parameters = 1)
  public object VOTE_ACTION_LIKE : VoteAction(1, 1, "VOTE_ACTION_LIKE")

  @StabilityInferred(parameters = 1)
  public object VOTE_ACTION_DISLIKE : VoteAction(2, 2, "VOTE_ACTION_DISLIKE")

  @StabilityInferred(parameters = 1)
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : VoteAction(3, number, name, false)

  @StabilityInferred(parameters = 0)
  public class Serializer : EnumTypeKSerializer<VoteAction>(Companion)

  public companion object : EnumCompanion<VoteAction>() {
    public val _entriesForJs: List<VoteAction>
      get() = entries

    /**
     * Lists only the three known values, in number order, and never includes UNRECOGNIZED.
     */
    override fun buildEntries(): List<VoteAction> = kimiListOf(
      VOTE_ACTION_UNSPECIFIED,
      VOTE_ACTION_LIKE,
      VOTE_ACTION_DISLIKE,
    )

    override fun unrecognized(number: Int, name: String): VoteAction =
        UNRECOGNIZED(number, name)

    /**
     * Matches exact names only, so "vote_action_like" goes to unrecognized with that name.
     */
    public override fun forName(name: String): VoteAction = when(name) {
      "VOTE_ACTION_LIKE" -> VOTE_ACTION_LIKE
      "VOTE_ACTION_DISLIKE" -> VOTE_ACTION_DISLIKE
      "VOTE_ACTION_UNSPECIFIED" -> VOTE_ACTION_UNSPECIFIED
      else -> unrecognized(name = name)
    }

    /**
     * For example, 1 returns VOTE_ACTION_LIKE, while 7 yields UNRECOGNIZED holding 7.
     */
    public override fun forNumber(number: Int): VoteAction = when(number) {
      0 -> VOTE_ACTION_UNSPECIFIED
      1 -> VOTE_ACTION_LIKE
      2 -> VOTE_ACTION_DISLIKE
      else -> unrecognized(number)
    }

  }
}
