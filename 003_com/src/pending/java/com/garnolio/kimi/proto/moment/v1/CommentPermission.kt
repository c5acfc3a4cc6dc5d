/*
 * Maps comment permission numbers to enum constants, with UNRECOGNIZED as the catch-all for
 * unknown values.
 */
package com.garnolio.kimi.proto.moment.v1

public enum class CommentPermission(public val number: Int) {
    COMMENT_PERMISSION_UNSPECIFIED(0),
    COMMENT_PERMISSION_PUBLIC(1),
    COMMENT_PERMISSION_DISABLED(2),
    UNRECOGNIZED(-1),
    ;

    public companion object {
        /**
         * Any number outside 0–2, such as 5 or -1 itself, falls to UNRECOGNIZED instead of
         * throwing.
         */
        public fun forNumber(`value`: Int): CommentPermission = when (value) {
            0 -> COMMENT_PERMISSION_UNSPECIFIED
            1 -> COMMENT_PERMISSION_PUBLIC
            2 -> COMMENT_PERMISSION_DISABLED
            else -> UNRECOGNIZED
        }
    }
}
