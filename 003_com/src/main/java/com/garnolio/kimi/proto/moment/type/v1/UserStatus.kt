/*
 * Maps user status codes 0 to 3 onto enum constants, with UNRECOGNIZED covering every other code.
 */
package com.garnolio.kimi.proto.moment.type.v1

public enum class UserStatus(
    public val number: Int,
) {
    USER_STATUS_UNSPECIFIED(0),
    USER_STATUS_NORMAL(1),
    USER_STATUS_RATE_LIMITED(2),
    USER_STATUS_BANNED(3),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * For example, forNumber(7) returns UNRECOGNIZED, whose number is -1, not 7.
         */
        public fun forNumber(`value`: Int): UserStatus = when (`value`) {
            0 -> USER_STATUS_UNSPECIFIED
            1 -> USER_STATUS_NORMAL
            2 -> USER_STATUS_RATE_LIMITED
            3 -> USER_STATUS_BANNED
            else -> UNRECOGNIZED
        }
    }
}
