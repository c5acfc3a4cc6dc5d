/*
 * Maps profile view levels to and from their integer numbers.
 */
package com.garnolio.kimi.proto.moment.v1

enum class UserProfileView(val number: kotlin.Int) {
    USER_PROFILE_VIEW_UNSPECIFIED(0),
    USER_PROFILE_VIEW_BASIC(1),
    USER_PROFILE_VIEW_FULL(2),
    USER_PROFILE_VIEW_LITE(3),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Numbers outside 0..3, such as 7, yield UNRECOGNIZED instead of throwing, and its number
         * is then -1, not 7.
         */
        fun forNumber(number: kotlin.Int): UserProfileView {
            return when (number) {
                0 -> USER_PROFILE_VIEW_UNSPECIFIED
                1 -> USER_PROFILE_VIEW_BASIC
                2 -> USER_PROFILE_VIEW_FULL
                3 -> USER_PROFILE_VIEW_LITE
                else -> UNRECOGNIZED
            }
        }
    }
}
