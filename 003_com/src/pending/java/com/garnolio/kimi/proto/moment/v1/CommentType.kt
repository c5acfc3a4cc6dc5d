/*
 * Pairs each comment type with an integer, and forNumber maps integers back to constants.
 */
package com.garnolio.kimi.proto.moment.v1

public enum class CommentType(
    public val number: Int,
) {
    COMMENT_TYPE_UNSPECIFIED(0),
    /**
     * 用户
     */
    COMMENT_TYPE_USER(1),
    /**
     * Bot
     */
    COMMENT_TYPE_BOT(2),
    UNRECOGNIZED(-1)
    ;

    public companion object {
        /**
         * Only 0, 1 and 2 map to named types; for example 3 or -7 both return UNRECOGNIZED.
         */
        public fun forNumber(value: Int): CommentType = when(value) {
            0 -> COMMENT_TYPE_UNSPECIFIED
            1 -> COMMENT_TYPE_USER
            2 -> COMMENT_TYPE_BOT
            else -> UNRECOGNIZED
        }
    }
}
