/*
 * Pairs each status constant with an integer, and forNumber maps integers back to constants.
 */
package com.garnolio.kimi.proto.moment.v1

public enum class CommentStatus(
    public val number: Int,
) {
    COMMENT_STATUS_UNSPECIFIED(0),
    /**
     * 正常
     */
    COMMENT_STATUS_NORMAL(1),
    /**
     * 已删除
     */
    COMMENT_STATUS_DELETED(2),
    UNRECOGNIZED(-1)
    ;

    public companion object {
        /**
         * Any value other than 0, 1 or 2, including -1 and negatives, maps to UNRECOGNIZED, so
         * decoding never throws.
         */
        public fun forNumber(value: Int): CommentStatus = when(value) {
            0 -> COMMENT_STATUS_UNSPECIFIED
            1 -> COMMENT_STATUS_NORMAL
            2 -> COMMENT_STATUS_DELETED
            else -> UNRECOGNIZED
        }
    }
}
