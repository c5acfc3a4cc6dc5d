/*
 * Pairs hashtag type constants with integer numbers, which forNumber maps back to constants.
 */
package com.garnolio.kimi.proto.moment.v1

enum class HashtagType(val number: Int) {
    HASHTAG_TYPE_UNSPECIFIED(0),
    HASHTAG_TYPE_USER(1),
    HASHTAG_TYPE_ADMIN(2),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Any number other than 0, 1 or 2 falls through to UNRECOGNIZED.
         */
        fun forNumber(number: Int) = when (number) {
            0 -> HASHTAG_TYPE_UNSPECIFIED
            1 -> HASHTAG_TYPE_USER
            2 -> HASHTAG_TYPE_ADMIN
            else -> UNRECOGNIZED
        }
    }
}
