/*
 * Lists author kinds, each with an integer code, and converts codes back into kinds.
 */
package com.garnolio.kimi.proto.moment.v1

enum class AuthorType(val number: Int) {
    AUTHOR_TYPE_UNSPECIFIED(0),
    AUTHOR_TYPE_USER(1),
    AUTHOR_TYPE_BOT(2),
    UNRECOGNIZED(-1),
    ;

    companion object {
        /**
         * Codes other than 0, 1 and 2, negatives included, all collapse to UNRECOGNIZED, whose
         * number is -1.
         */
        fun forNumber(value: Int): AuthorType = when (value) {
            0 -> AUTHOR_TYPE_UNSPECIFIED
            1 -> AUTHOR_TYPE_USER
            2 -> AUTHOR_TYPE_BOT
            else -> UNRECOGNIZED
        }
    }
}
