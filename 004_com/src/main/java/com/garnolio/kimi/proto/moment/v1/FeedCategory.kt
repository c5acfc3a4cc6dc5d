/*
 * Models the moment feed-category enumeration as a sealed class of singleton objects, each pairing
 * an ordinal with a wire number and a name, plus a data-class case that holds any number or name
 * outside that set. The companion maps numbers and names to those objects and sends unknown input
 * to unrecognized, and Serializer hands the companion to EnumTypeKSerializer, so serialization
 * goes through the same lookups.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Every subclass shown passes false for reserved, so its default of true is never used here.
 */
@Serializable(with = FeedCategory.Serializer::class)
public sealed class FeedCategory(
  index: Int,
  number: Int,
  name: String,
  reserved: Boolean = true
) : EnumType<FeedCategory>(
  ordinal = index,
  number = number,
  name = name,
  exactly = reserved
) {
  /**
   * The known constants use equal ordinal and number, 0 to 6; a new one needs the next free pair
   * and entries in buildEntries, forNumber and forName.
   */
  public object FEED_CATEGORY_UNSPECIFIED : FeedCategory(0, 0, "FEED_CATEGORY_UNSPECIFIED", false)

  public object FEED_CATEGORY_RECOMMEND : FeedCategory(1, 1, "FEED_CATEGORY_RECOMMEND", false)

  public object FEED_CATEGORY_FOLLOW : FeedCategory(2, 2, "FEED_CATEGORY_FOLLOW", false)

  public object FEED_CATEGORY_USER_PUBLISH : FeedCategory(3, 3, "FEED_CATEGORY_USER_PUBLISH",
      false)

  public object FEED_CATEGORY_USER_LIKES : FeedCategory(4, 4, "FEED_CATEGORY_USER_LIKES", false)

  public object FEED_CATEGORY_USER_FAVORITE : FeedCategory(5, 5, "FEED_CATEGORY_USER_FAVORITE",
      false)

  public object FEED_CATEGORY_HASHTAG : FeedCategory(6, 6, "FEED_CATEGORY_HASHTAG", false)

  /**
   * Ordinal 7 sits one past the last known constant; as a data class, two instances with the same
   * number and name compare equal.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String
  ) : FeedCategory(7, number, name, false)

  public class Serializer : EnumTypeKSerializer<FeedCategory>(Companion)

  public companion object : EnumCompanion<FeedCategory>() {
    public fun get_entriesForJs(): List<FeedCategory> = super.entries

    override fun buildEntries(): List<FeedCategory> = kimiListOf(
      FEED_CATEGORY_UNSPECIFIED,
      FEED_CATEGORY_RECOMMEND,
      FEED_CATEGORY_FOLLOW,
      FEED_CATEGORY_USER_PUBLISH,
      FEED_CATEGORY_USER_LIKES,
      FEED_CATEGORY_USER_FAVORITE,
      FEED_CATEGORY_HASHTAG
    )

    public override fun unrecognized(number: Int, name: String): FeedCategory = UNRECOGNIZED(
        number, name)

    /**
     * Any number outside 0..6, such as 9 or -1, becomes UNRECOGNIZED through the one-argument
     * call, whose other argument EnumCompanion must supply.
     */
    public override fun forNumber(number: Int): FeedCategory = when (number) {
      0 -> FEED_CATEGORY_UNSPECIFIED
      1 -> FEED_CATEGORY_RECOMMEND
      2 -> FEED_CATEGORY_FOLLOW
      3 -> FEED_CATEGORY_USER_PUBLISH
      4 -> FEED_CATEGORY_USER_LIKES
      5 -> FEED_CATEGORY_USER_FAVORITE
      6 -> FEED_CATEGORY_HASHTAG
      else -> unrecognized(number)
    }

    public override fun forName(name: String): FeedCategory = when (name) {
      "FEED_CATEGORY_UNSPECIFIED" -> FEED_CATEGORY_UNSPECIFIED
      "FEED_CATEGORY_RECOMMEND" -> FEED_CATEGORY_RECOMMEND
      "FEED_CATEGORY_FOLLOW" -> FEED_CATEGORY_FOLLOW
      "FEED_CATEGORY_USER_PUBLISH" -> FEED_CATEGORY_USER_PUBLISH
      "FEED_CATEGORY_USER_LIKES" -> FEED_CATEGORY_USER_LIKES
      "FEED_CATEGORY_USER_FAVORITE" -> FEED_CATEGORY_USER_FAVORITE
      "FEED_CATEGORY_HASHTAG" -> FEED_CATEGORY_HASHTAG
      else -> unrecognized(name = name)
    }

  }
}
