/*
 * Maps feed category wire numbers 0 through 5 to named values, and forNumber does the reverse
 * lookup.
 */
package com.garnolio.kimi.proto.moment.v1

enum class FeedCategory(@get:JvmName("getNumber") val number: Int) {
    FEED_CATEGORY_UNSPECIFIED(0),
    FEED_CATEGORY_RECOMMEND(1),
    FEED_CATEGORY_FOLLOW(2),
    FEED_CATEGORY_USER_PUBLISH(3),
    FEED_CATEGORY_USER_LIKES(4),
    FEED_CATEGORY_USER_FAVORITE(5),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Any number outside 0..5, such as 6 or -1, yields UNRECOGNIZED, whose own number is -1.
         */
        fun forNumber(value: Int): FeedCategory = when (value) {
            0 -> FEED_CATEGORY_UNSPECIFIED
            1 -> FEED_CATEGORY_RECOMMEND
            2 -> FEED_CATEGORY_FOLLOW
            3 -> FEED_CATEGORY_USER_PUBLISH
            4 -> FEED_CATEGORY_USER_LIKES
            5 -> FEED_CATEGORY_USER_FAVORITE
            else -> UNRECOGNIZED
        }
    }
}
