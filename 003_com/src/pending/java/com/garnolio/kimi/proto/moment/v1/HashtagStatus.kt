/*
 * Pairs hashtag status constants with integer numbers, and forNumber converts an integer back to
 * its constant.
 */
package com.garnolio.kimi.proto.moment.v1

enum class HashtagStatus(val number: Int) {
    HASHTAG_STATUS_UNSPECIFIED(0),
    HASHTAG_STATUS_NORMAL(1),
    HASHTAG_STATUS_DELETED(2),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Unknown numbers, including -1, return UNRECOGNIZED instead of throwing.
         */
        fun forNumber(number: Int) = when (number) {
            0 -> HASHTAG_STATUS_UNSPECIFIED
            1 -> HASHTAG_STATUS_NORMAL
            2 -> HASHTAG_STATUS_DELETED
            else -> UNRECOGNIZED
        }
    }
}
