/*
 * Lists the feed categories with their wire numbers and attaches a custom serializer, which is
 * given the generated serializer, every entry and the number lookup below.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = FeedCategory.Serializer::class)
enum class FeedCategory(val number: Int) {
    FEED_CATEGORY_UNSPECIFIED(0),
    FEED_CATEGORY_RECOMMEND(1),
    FEED_CATEGORY_FOLLOW(2),
    FEED_CATEGORY_USER_PUBLISH(3),
    FEED_CATEGORY_USER_LIKES(4),
    FEED_CATEGORY_USER_FAVORITE(5),
    FEED_CATEGORY_HASHTAG(6),
    UNRECOGNIZED(-1);

    class Serializer :
        EnumKSerializer<FeedCategory>(
            generatedSerializer(),
            FeedCategory.entries,
            { forNumber(it) }
        )

    companion object {
        // Any number outside 0 through 6 maps to UNRECOGNIZED, so forNumber(7) yields
        // UNRECOGNIZED, whose own number is -1 rather than the 7 it came from.
        fun forNumber(number: Int): FeedCategory = when (number) {
            0 -> FEED_CATEGORY_UNSPECIFIED
            1 -> FEED_CATEGORY_RECOMMEND
            2 -> FEED_CATEGORY_FOLLOW
            3 -> FEED_CATEGORY_USER_PUBLISH
            4 -> FEED_CATEGORY_USER_LIKES
            5 -> FEED_CATEGORY_USER_FAVORITE
            6 -> FEED_CATEGORY_HASHTAG
            else -> UNRECOGNIZED
        }

    }
}
