/*
 * Models the moment feed-type enumeration the same way: three singleton objects with ordinals and
 * numbers 0 to 2, an UNRECOGNIZED data class for anything else, and a companion whose lookups
 * Serializer uses.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FeedType.Serializer::class)
public sealed class FeedType(
  index: Int,
  number: Int,
  name: String,
  reserved: Boolean = true
) : EnumType<FeedType>(
  ordinal = index,
  number = number,
  name = name,
  exactly = reserved
) {
  public object FEED_TYPE_UNSPECIFIED : FeedType(0, 0, "FEED_TYPE_UNSPECIFIED", false)

  public object FEED_TYPE_MOMENT : FeedType(1, 1, "FEED_TYPE_MOMENT", false)

  public object FEED_TYPE_INTEREST_CARD : FeedType(2, 2, "FEED_TYPE_INTEREST_CARD", false)

  /**
   * Ordinal 3 comes right after the 2 of FEED_TYPE_INTEREST_CARD.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String
  ) : FeedType(3, number, name, false)

  public class Serializer : EnumTypeKSerializer<FeedType>(Companion)

  public companion object : EnumCompanion<FeedType>() {
    public fun get_entriesForJs(): List<FeedType> = super.entries

    /**
     * The list order matches the ordinals 0, 1, 2.
     */
    override fun buildEntries(): List<FeedType> = kimiListOf(
      FEED_TYPE_UNSPECIFIED,
      FEED_TYPE_MOMENT,
      FEED_TYPE_INTEREST_CARD
    )

    public override fun unrecognized(number: Int, name: String): FeedType = UNRECOGNIZED(number,
        name)

    public override fun forNumber(number: Int): FeedType = when (number) {
      0 -> FEED_TYPE_UNSPECIFIED
      1 -> FEED_TYPE_MOMENT
      2 -> FEED_TYPE_INTEREST_CARD
      else -> unrecognized(number)
    }

    /**
     * Names must match exactly, case included, so "feed_type_moment" falls through to unrecognized
     * with only the name given.
     */
    public override fun forName(name: String): FeedType = when (name) {
      "FEED_TYPE_UNSPECIFIED" -> FEED_TYPE_UNSPECIFIED
      "FEED_TYPE_MOMENT" -> FEED_TYPE_MOMENT
      "FEED_TYPE_INTEREST_CARD" -> FEED_TYPE_INTEREST_CARD
      else -> unrecognized(name = name)
    }

  }
}
